/*
 * Defers Repository.Ops.index for the captured Repository.Ops until invoke runs, returning its
 * result.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class IndexThunk implements Function0 {
    public final Repository.Ops owner;
    public IndexThunk(Repository.Ops owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Repository.Ops.index(owner); }
}
