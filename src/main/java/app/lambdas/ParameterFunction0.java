/*
 * Defers DialogBuilder.computeParameters behind a Function0: the builder is captured at
 * construction and passed to that method on each invoke.
 */
package app.lambdas;

import kotlin.jvm.functions.Function0;

public class ParameterFunction0
        implements Function0 {
    public final DialogBuilder holder;

    public ParameterFunction0(DialogBuilder holder) {
        this.holder = holder;
    }

    @Override
    public Object invoke() {
        return DialogBuilder.computeParameters(this.holder);
    }
}
