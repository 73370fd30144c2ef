package app.functional.thunk;

import kotlin.jvm.functions.Function0;

/**
 * Unlike most eldania here, the owner is a Repository.Ops, not a Repository.
 */
public class KeysThunk implements Function0 {
    public final Repository.Ops owner;
    public KeysThunk(Repository.Ops owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Repository.Ops.keys(owner); }
}
