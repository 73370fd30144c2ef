/*
 * Captures a Repository and a Repository.Ops and calls Repository.Ops.merge with the Repository
 * first when invoke runs.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class MergeThunk implements Function0 {
    public final Repository owner;
    public final Repository.Ops ops;
    public MergeThunk(Repository owner, Repository.Ops ops) { this.owner = owner; this.ops = ops; }
    @Override
    public Object invoke() { return Repository.Ops.merge(owner, ops); }
}
