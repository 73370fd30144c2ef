/*
 * Defers Repository.Ops.flush on the captured Repository until invoke runs, returning what flush
 * returns.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class FlushThunk implements Function0 {
    public final Repository owner;
    public FlushThunk(Repository owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Repository.Ops.flush(owner); }
}
