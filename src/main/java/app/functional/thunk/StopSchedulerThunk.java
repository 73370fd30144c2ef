/*
 * Delays Scheduler.stop on the captured Scheduler until invoke is called, returning its result.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class StopSchedulerThunk implements Function0 {
    public final Scheduler owner;
    public StopSchedulerThunk(Scheduler owner) { this.owner = owner; }
    @Override
    public Object invoke() { return Scheduler.stop(owner); }
}
