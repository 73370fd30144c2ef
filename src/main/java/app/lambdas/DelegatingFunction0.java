/*
 * Wraps another Function0; on each invoke it returns FunctionDelegates.invokeDelegate applied to
 * that function, rather than calling the function directly.
 */
package app.lambdas;

import kotlin.jvm.functions.Function0;

public class DelegatingFunction0
        implements Function0 {
    public final Function0 function;

    public DelegatingFunction0(Function0 function) {
        this.function = function;
    }

    @Override
    public Object invoke() {
        return FunctionDelegates.invokeDelegate(function);
    }
}
