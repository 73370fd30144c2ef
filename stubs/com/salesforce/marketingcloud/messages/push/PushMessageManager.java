package com.salesforce.marketingcloud.messages.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Stand-in for the marketing-cloud SDK's push manager (the SDK is not served): it tells the
 * marketing cloud's messages (sender id "_sid" of "SFMC") from the app's own and shows one as a
 * notification with its title and alert on the SDK's own channel.
 */
public final class PushMessageManager {

    static final String CHANNEL_ID = "marketing_cloud_channel";

    private PushMessageManager() {
    }

    public static boolean isMarketingCloudPush(RemoteMessage message) {
        return message != null && "SFMC".equals(message.getData().get("_sid"));
    }

    /** Shows a marketing-cloud message; its id is the message's "_m" value. */
    public static void handleMessage(Context context, RemoteMessage message) {
        Map<String, String> data = message.getData();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Marketing", NotificationManager.IMPORTANCE_DEFAULT));
        }
        String id = data.get("_m");
        manager.notify(id == null ? 0 : id.hashCode(), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("alert"))
                .setAutoCancel(true)
                .build());
    }
}
