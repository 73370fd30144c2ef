/*
 * Defers Repository.Ops.first and hands it the captured Repository each time invoke is called.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class FirstThunk implements Function0 {
    public final Repository owner;
    public FirstThunk(Repository owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Repository.Ops.first(owner); }
}
