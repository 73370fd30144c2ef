/*
 * Defers Repository.Ops.size for the captured Repository until invoke runs, returning its result.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class SizeThunk implements Function0 {
    public final Repository owner;
    public SizeThunk(Repository owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Repository.Ops.size(owner); }
}
