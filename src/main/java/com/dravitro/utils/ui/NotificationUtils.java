/*
 * Builds notifications from string resources on one fixed channel and posts them. Every build
 * overload funnels into buildStyleNotification, which formats the title and message, sets
 * auto-cancel, vibration and priority, and attaches a tap PendingIntent. That intent broadcasts to
 * OnTapNotificationBroadcastReceiver and carries the listener, the landing intent and the resolved
 * text. showNotification registers the channel on Android O and later before posting, and every
 * post uses id 0, so a new notification replaces the one shown before.
 */
package com.dravitro.utils.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import com.dravitro.utils.NotificationListener;
import com.dravitro.utils.OnTapNotificationBroadcastReceiver;

public class NotificationUtils {
    /**
     * The builder and the channel created in showNotification share this id; on Android O and
     * later, notifications only appear on a registered channel.
     */
    public static final String PUSH_NOTIFICATION_CHANNEL = "0";


    public static Notification buildNotification(Context context, int titleRes, int messageRes, @DrawableRes int icon,
                                                 Intent landingActivity, NotificationListener notificationListener) {
        // No style is passed, and the empty varargs array means the message is formatted with no
        // arguments.
        return buildStyleNotification(context, titleRes, messageRes, icon, null, landingActivity,
                notificationListener);
    }

    public static Notification buildNotification(Context context, int titleRes, int messageRes, @DrawableRes int icon,
                                                 Intent landingActivity, NotificationListener notificationListener, Object... messageExtras) {
        return buildStyleNotification(context, titleRes, messageRes, icon, null, landingActivity,
                notificationListener, messageExtras);
    }

    public static Notification buildLongTextNotification(Context context, int titleRes, int messageRes,
                                                         @DrawableRes int icon, Intent landingActivity,
                                                         NotificationListener notificationListener) {

        NotificationCompat.BigTextStyle longTextStyle = new NotificationCompat.BigTextStyle();
        // The expanded text is the same resource string as the collapsed content text, formatted
        // here with no arguments.
        longTextStyle.bigText(context.getString(messageRes));

        return buildStyleNotification(context, titleRes, messageRes, icon, longTextStyle, landingActivity,
                notificationListener);
    }

    public static Notification buildLongTextNotification(Context context, int titleRes, int messageRes,
                                                         @DrawableRes int icon, Intent landingActivity,
                                                         NotificationListener notificationListener, Object... messageExtras) {

        NotificationCompat.BigTextStyle longTextStyle = new NotificationCompat.BigTextStyle();
        // The same format arguments reach the content text in buildStyleNotification, so the
        // collapsed and expanded views show the same string.
        longTextStyle.bigText(context.getString(messageRes, messageExtras));

        return buildStyleNotification(context, titleRes, messageRes, icon, longTextStyle, landingActivity,
                notificationListener, messageExtras);
    }

    public static Notification buildStyleNotification(Context context, int titleRes, int messageRes,
                                                      @DrawableRes int icon, NotificationCompat.Style style, Intent landingActivity,
                                                      NotificationListener notificationListener, Object... messageExtras) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PUSH_NOTIFICATION_CHANNEL);

        builder.setContentTitle(context.getString(titleRes));
        builder.setContentText(context.getString(messageRes, messageExtras));
        builder.setAutoCancel(true);
        builder.setVibrate(new long[]{1, 0, 1, 0});
        builder.setPriority(1);
        // An icon of 0 means no resource, so setSmallIcon is skipped.
        if (icon != 0) {
            builder.setSmallIcon(icon);
        }

        if (style != null) {
            builder.setStyle(style);
        }

        // A tap goes to the broadcast receiver rather than straight to the landing activity, which
        // travels as an extra.
        builder.setContentIntent(createPendingIntent(context, titleRes, messageRes, landingActivity,
                notificationListener, messageExtras));

        return builder.build();
    }

    private static PendingIntent createPendingIntent(Context context, int titleRes, int messageRes,
                                                     Intent landingActivity, NotificationListener notificationListener,
                                                     Object[] messageExtras) {
        // This explicit intent targets the receiver class, so the broadcast is delivered only to
        // that component.
        Intent onTapNotificationIntent = new Intent(context, OnTapNotificationBroadcastReceiver.class);

        // The extra keys are plain string literals, and any reader must use the same literals.
        onTapNotificationIntent.putExtra("com.dravitro.utils.BroadcastReceiverUtils.OnTapCallbackExtra",
                notificationListener);

        onTapNotificationIntent.putExtra("com.dravitro.utils.BroadcastReceiverUtils.LandingActivityExtra",
                landingActivity);

        onTapNotificationIntent.putExtra("com.dravitro.utils.BroadcastReceiverUtils.NotificationTitleExtra",
                context.getString(titleRes));

        onTapNotificationIntent.putExtra("com.dravitro.utils.BroadcastReceiverUtils.NotificationMessageExtra",
                context.getString(messageRes, messageExtras));

        // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one PendingIntent
        // whose extras are replaced by the latest build, so tapping an older notification delivers
        // the newest extras.
        return PendingIntent.getBroadcast(context, 0, onTapNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void showNotification(Notification notification, Context context, boolean cancelPreviousNotifications) {
        // On O and later, the channel is registered before each post, and registering an existing
        // id does not create a second channel; cancelPreviousNotifications is only consulted below
        // O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(PUSH_NOTIFICATION_CHANNEL, "Push transaction channel", NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

            // If the service is unavailable, the notification is dropped without any error.
            if (notificationManager == null) {
                return;
            }

            notificationManager.createNotificationChannel(channel);

            // The fixed id 0 replaces whatever notification this method posted before.
            notificationManager.notify(0, notification);
        } else {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager == null) {
                return;
            }

            if (cancelPreviousNotifications) {
                // cancelAll clears every notification the app has posted, not only those built by
                // this class.
                notificationManager.cancelAll();
            }
            notificationManager.notify(0, notification);
        }
    }
}
