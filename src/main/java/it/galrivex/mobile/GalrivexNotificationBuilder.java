/*
 * Turns a push payload into a system notification. Only MasterpassCredentials payloads are
 * handled, and any other payload is ignored. A tap opens NotificationActivity with the message's
 * destination, through a one-shot PendingIntent that is replaced through Marketing Cloud when the
 * message has a target. The notification is posted on a high-importance channel under the
 * message's notification id.
 */
package it.galrivex.mobile;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.salesforce.marketingcloud.notifications.NotificationManager;
import com.salesforce.marketingcloud.notifications.NotificationMessage;

import it.galrivex.mobile.activity.NotificationActivity;
import it.galrivex.mobile.appuni.util.MasterpassCredentials;
import it.galrivex.mobile.commonassets.util.NotificationBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class GalrivexNotificationBuilder implements NotificationBuilder {

    private final Context appContext;

    @Inject
    public GalrivexNotificationBuilder(Context context) {
        // Only the application context is kept, so the builder holds no activity or service
        // context.
        appContext = context.getApplicationContext();
    }

    @Override
    public void showNotification(Payload message) {
        if (message instanceof MasterpassCredentials) {
            MasterpassCredentials mpMessage = (MasterpassCredentials) message;
            String destination = mpMessage.getDestination();
            Intent intent = NotificationActivity.createIntent(appContext, destination);
            // Using the message id as the action makes intents differ per message, so with the
            // shared request code 0 each message gets its own PendingIntent instead of reusing an
            // earlier one.
            intent.setAction(mpMessage.getId());
            int requestCode = 0;
            // One-shot lets the intent be sent only once; immutable stops the sender's receivers
            // from filling in or changing its extras.
            int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, requestCode, intent, flags);
            // Only messages with a target go through this step. The Target and Link values travel
            // in the map, and the PendingIntent becomes the one redirectIntentForAnalytics
            // returns.
            if (!StringUtils.isEmpty(mpMessage.getTarget())) {
                Map<String, String> scripts = new HashMap<>();
                scripts.put("Target", mpMessage.getTarget());
                scripts.put("Link", mpMessage.getLink());
                NotificationMessage notificationMessage = new NotificationMessage(mpMessage.getId(),
                        mpMessage.getAlert(),
                        null,
                        mpMessage.getMessage(),
                        NotificationMessage.Sound.DEFAULT,
                        null,
                        mpMessage.getTitle(),
                        null,
                        NotificationMessage.Type.OTHER,
                        NotificationMessage.Trigger.PUSH,
                        mpMessage.getLink(),
                        null,
                        null,
                        scripts,
                        null,
                        new HashMap<>(),
                        mpMessage.getNotificationId());
                pendingIntent = NotificationManager.redirectIntentForAnalytics(appContext, pendingIntent, notificationMessage, true);
            }
            String notificationText = mpMessage.getMessage();
            // An empty or missing title falls back to "Galrivex", while the message text is used
            // as it comes.
            String notificationTitle = !StringUtils.isEmpty(mpMessage.getTitle()) ? mpMessage.getTitle() : "Galrivex";
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Notifications posted with the same id replace each other, so a repeated id updates
            // the one already shown.
            int notificationId = mpMessage.getNotificationId();
            String channelId = "galrivex_channel_id";

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(appContext, channelId)
                            .setSmallIcon(getNotificationIcon())
                            .setContentTitle(notificationTitle)
                            .setContentText(notificationText)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

            android.app.NotificationManager notificationManager =
                    (android.app.NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from Android O on; creating a channel with an id that already
            // exists does not fail, so this runs on every call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Galrivex",
                        android.app.NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }

            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    private int getNotificationIcon() {
        // Lollipop and later use the silhouette icon, earlier versions the full app icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.app_icon_silhouette : R.drawable.app_icon;
    }
}
