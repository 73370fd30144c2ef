/*
 * Defers Repository.Ops.isEmpty, passing the captured Repository when invoke runs and returning
 * the result.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class IsEmptyThunk implements Function0 {
    public final Repository owner;
    public IsEmptyThunk(Repository owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Repository.Ops.isEmpty(owner); }
}
