/*
 * Delays Repository.Ops.close on the captured Repository.Ops until invoke runs, returning whatever
 * close returns.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class CloseOpsThunk implements Function0 {
    public final Repository.Ops owner;
    public CloseOpsThunk(Repository.Ops owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Repository.Ops.close(owner); }
}
