package it.galrivex.mobile.commonassets.tracking;

import android.content.Context;

import timber.log.Timber;

/**
 * A plain stand-in for the analytics service, which is not rebuilt: an event tracked is logged.
 */
public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static void track(Context context, String event) {
        Timber.i("Analytics event: %s", event);
    }
}
