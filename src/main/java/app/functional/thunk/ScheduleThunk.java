/*
 * Captures a Scheduler, an int index and a LazyValue scope, and passes all three to
 * Scheduler.schedule on invoke; the LazyValue is not read here.
 */
package app.functional.thunk;

import kotlin.jvm.functions.Function0;
import lazy.LazyValue;

public class ScheduleThunk implements Function0 {
    public final Scheduler owner;
    public final int index;
    public final LazyValue scope;
    public ScheduleThunk(Scheduler owner, int index, LazyValue scope) { this.owner = owner; this.index = index; this.scope = scope; }
    @Override
    public Object invoke() { return Scheduler.schedule(owner, index, scope); }
}
