/*
 * Defers Repository.Ops.count and passes it the captured Repository, not an Ops, when invoke is
 * called.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class CountThunk implements Function0 {
    public final Repository owner;
    public CountThunk(Repository owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Repository.Ops.count(owner); }
}
