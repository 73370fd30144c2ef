/*
 * Holds a Scheduler and a fallback Function0 and passes both to Scheduler.retry on invoke; the
 * fallback itself is not called here.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;

public class RetrySchedulerThunk implements Function0 {
    public final Scheduler owner;
    public final Function0 fallback;
    public RetrySchedulerThunk(Scheduler owner, Function0 fallback) { this.owner = owner; this.fallback = fallback; }
    @Override
    public Object invoke() { return Scheduler.retry(owner, fallback); }
}
