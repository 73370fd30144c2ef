/*
 * Defers Clock.now for the captured Clock, so the call happens at invoke time, not at
 * construction.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class NowThunk implements Function0 {
    public final Clock owner;
    public NowThunk(Clock owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Clock.now(owner); }
}
