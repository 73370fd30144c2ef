/*
 * Stateless singleton that calls Repository.Ops.defaults() with no arguments each time invoke
 * runs.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class DefaultsThunk implements Function0 {
    public static final DefaultsThunk INSTANCE = new DefaultsThunk();
    @Override
    public Object invoke() { return Repository.Ops.defaults(); }
}
