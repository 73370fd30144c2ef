/*
 * Defers Repository.Ops.reset on the captured Repository.Ops until invoke runs, returning its
 * result.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class ResetThunk implements Function0 {
    public final Repository.Ops owner;
    public ResetThunk(Repository.Ops owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Repository.Ops.reset(owner); }
}
