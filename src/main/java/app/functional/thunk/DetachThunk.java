/*
 * Delays Repository.Ops.detach on the captured Repository.Ops until invoke runs, then returns its
 * result.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class DetachThunk implements Function0 {
    public final Repository.Ops owner;
    public DetachThunk(Repository.Ops owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Repository.Ops.detach(owner); }
}
