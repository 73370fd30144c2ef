/*
 * Captures a Repository.Ops and a Repository and forwards both, ops first, to
 * Repository.Ops.unbind when invoke is called.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class UnbindThunk implements Function0 {
    public final Repository.Ops owner;
    public final Repository arg;
    public UnbindThunk(Repository.Ops owner, Repository arg) { this.owner = owner; this.arg = arg; }
    @Override
    public Object invoke() { return Repository.Ops.unbind(owner, arg); }
}
