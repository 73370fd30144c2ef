/*
 * Captures a core.Context, a Repository.Ops and a Repository, all fixed at construction, and
 * passes them in that order to Repository.Ops.combine when invoke runs.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class CombineThunk implements Function0 {
    public final core.Context owner;
    public final Repository.Ops ops;
    public final Repository repository;
    public CombineThunk(core.Context owner, Repository.Ops ops, Repository repository) { this.owner = owner; this.ops = ops; this.repository = repository; }
    @Override
    public Object invoke() { return Repository.Ops.combine(owner, ops, repository); }
}
