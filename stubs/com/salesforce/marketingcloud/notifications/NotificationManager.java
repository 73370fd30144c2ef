package com.salesforce.marketingcloud.notifications;

import android.app.PendingIntent;
import android.content.Context;

/**
 * Stand-in for the marketing-cloud SDK's notification manager (the SDK and its analytics server
 * are not to be had): there is no server to report a message's open to, so the intent is kept.
 */
public final class NotificationManager {

    private NotificationManager() {
    }

    public static PendingIntent redirectIntentForAnalytics(Context context, PendingIntent pendingIntent,
                                                          NotificationMessage message, boolean autoCancel) {
        return pendingIntent;
    }
}
