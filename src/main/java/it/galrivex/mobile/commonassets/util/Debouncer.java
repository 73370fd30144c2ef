package it.galrivex.mobile.commonassets.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a value's action only once the value has stopped changing for the debounce time: each
 * scheduled event replaces the one still pending.
 */
public abstract class Debouncer {

    public final ActionCallback action;
    public final long debounceTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public Debouncer(ActionCallback action, long debounceTime) {
        this.action = action;
        this.debounceTime = debounceTime;
    }

    /** Called with every new value. */
    public abstract void onValueChanged(Object value);

    /** An event without an action of its own runs this debouncer's action. */
    public void schedule(final DebounceEvent event) {
        cancel();
        final ActionCallback target = event.action != null ? event.action : action;
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (target != null) {
                    target.apply(event.value);
                }
            }
        };
        handler.postDelayed(pending, debounceTime);
    }

    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    /** One value and the action to run with it. */
    public static class DebounceEvent {

        public final ActionCallback action;
        public final Object value;

        public DebounceEvent(ActionCallback action, Object value) {
            this.action = action;
            this.value = value;
        }
    }
}
