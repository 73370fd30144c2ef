/*
 * Defers Repository.Ops.last on the captured Repository until invoke runs, then returns its
 * result.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class LastThunk implements Function0 {
    public final Repository owner;
    public LastThunk(Repository owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Repository.Ops.last(owner); }
}
