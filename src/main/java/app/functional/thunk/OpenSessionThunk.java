/*
 * Delays Session.open on the captured Session until invoke runs, then returns its result.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class OpenSessionThunk implements Function0 {
    public final Session owner;
    public OpenSessionThunk(Session owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Session.open(owner); }
}
