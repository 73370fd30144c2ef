package it.galrivex.mobile.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import it.galrivex.mobile.commonassets.util.NotificationBuilder;

/**
 * Generation B's notification builder: posts a push message that no screen took as a notification
 * with its title and alert on the app's channel.
 */
public class DefaultNotificationBuilder implements NotificationBuilder {

    private static final String CHANNEL_ID = "galrivex_channel_id";

    private final Context appContext;

    public DefaultNotificationBuilder(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Generation A's messages go to its own builder, GalrivexNotificationBuilder. */
    @Override
    public void showNotification(Payload message) {
    }

    @Override
    public void show(NotificationData data) {
        PushNotification notification = (PushNotification) data;
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Galrivex", NotificationManager.IMPORTANCE_HIGH));
        }
        manager.notify(notification.getNotificationId().hashCode(), new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(appContext.getApplicationInfo().icon)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getAlert())
                .setAutoCancel(true)
                .build());
    }
}
