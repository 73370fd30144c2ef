package it.galrivex.mobile.commonassets.util;

/**
 * Runs a search callback once its argument has stopped changing for the delay: each scheduled
 * search replaces the one still pending.
 */
public class DelayedSearchCallback<A> extends Debouncer {

    public DelayedSearchCallback(final SearchCallback<?, A> callback, long delay) {
        super(new ActionCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public Object apply(Object value) {
                return callback.apply((A) value);
            }
        }, delay);
    }

    @Override
    public void onValueChanged(Object value) {
        schedule(new DebounceEvent(null, value));
    }

    /** A null event searches with a null argument. */
    @Override
    public void schedule(DebounceEvent event) {
        super.schedule(event != null ? event : new DebounceEvent(null, null));
    }
}
