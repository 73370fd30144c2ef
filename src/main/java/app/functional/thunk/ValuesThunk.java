/*
 * Defers Repository.Ops.values on the captured Repository.Ops; every invoke issues a new call.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class ValuesThunk implements Function0 {
    public final Repository.Ops owner;
    public ValuesThunk(Repository.Ops owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Repository.Ops.values(owner); }
}
