/*
 * Handles a notification-tap broadcast in two independent steps. First it looks for a serialized
 * NotificationListener extra and, if one is found, passes it the title and message extras as a
 * NotificationInfo. Then it looks for a nested Intent extra and starts that activity in a new
 * task. If an extra is missing or has another type, only that step is skipped.
 */
package com.dravitro.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import android.util.Log;

import java.io.Serializable;

public final class OnTapNotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("1APP8_BUSINESS " + OnTapNotificationBroadcastReceiver.class, "> Tap PushNotification");
        final Serializable serializableExtra = intent.getSerializableExtra("com.dravitro.utils.BroadcastReceiverUtils.OnTapCallbackExtra");
        NotificationListener notificationListener = null;
        // instanceof is also false for a missing extra, so a null result skips the callback
        // without a separate null check.
        if (serializableExtra instanceof NotificationListener) {
            notificationListener = (NotificationListener)serializableExtra;
        }

        if (notificationListener != null) {
            notificationListener.notificationTapped(new NotificationInfo(
                    intent.getStringExtra("com.dravitro.utils.BroadcastReceiverUtils.NotificationTitleExtra"),
                    intent.getStringExtra("com.dravitro.utils.BroadcastReceiverUtils.NotificationMessageExtra")
            ));
        }

        final Parcelable parcelableExtra = intent.getParcelableExtra("com.dravitro.utils.BroadcastReceiverUtils.LandingActivityExtra");
        Intent tapIntent = null;
        // Any Parcelable that is not an Intent is ignored.
        if (parcelableExtra instanceof Intent) {
            tapIntent = (Intent)parcelableExtra;
        }

        if (tapIntent != null) {
            // A receiver context is not an activity, so the new-task flag is needed for
            // startActivity; setFlags also replaces any flags the intent already had.
            tapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(tapIntent);
        }
    }
}
