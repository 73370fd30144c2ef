/*
 * Defers Repository.Ops.entries for the captured Repository.Ops; each invoke makes a new call.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class EntriesThunk implements Function0 {
    public final Repository.Ops owner;
    public EntriesThunk(Repository.Ops owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Repository.Ops.entries(owner); }
}
