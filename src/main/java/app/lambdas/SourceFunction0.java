/*
 * Wraps a SourceValue as a Function0 whose invoke returns DialogBuilder.fromSource for the stored
 * source.
 */
package app.lambdas;

import app.typing.SourceValue;

import kotlin.jvm.functions.Function0;

public class SourceFunction0
        implements Function0 {
    public final SourceValue source;

    public SourceFunction0(SourceValue source) {
        this.source = source;
    }

    @Override
    public Object invoke() {
        return DialogBuilder.fromSource(this.source);
    }
}
