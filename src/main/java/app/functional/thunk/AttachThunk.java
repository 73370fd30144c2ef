/*
 * Holds a Repository.Ops and a Repository and, on invoke, calls the static Repository.Ops.attach
 * with them in that order.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class AttachThunk implements Function0 {
    public final Repository.Ops owner;
    public final Repository arg;
    public AttachThunk(Repository.Ops owner, Repository arg) { this.owner = owner; this.arg = arg; }
    @Override
    public Object invoke() { return Repository.Ops.attach(owner, arg); }
}
