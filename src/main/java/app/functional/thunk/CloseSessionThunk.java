/*
 * Delays Session.close for the captured Session until invoke is called, then returns that call's
 * result.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class CloseSessionThunk implements Function0 {
    public final Session owner;
    public CloseSessionThunk(Session owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Session.close(owner); }
}
