/*
 * Defers Repository.Ops.sync for the captured Repository until invoke runs, then returns its
 * result.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class SyncThunk implements Function0 {
    public final Repository owner;
    public SyncThunk(Repository owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Repository.Ops.sync(owner); }
}
