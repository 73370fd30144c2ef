/*
 * Receives Firebase Cloud Messaging pushes and token refreshes. Each message is parsed on the main
 * thread, first as MasterpassCredentials and then as a ShoppinglistEvent. A Payload goes to
 * Marketing Cloud, to the EventBus or to the system notification builder, chosen by the
 * application's foreground tracker. A shopping-list event goes to the EventBus when the shopping
 * list screen is resumed and otherwise starts a sync. New tokens start the registration service.
 */
package it.galrivex.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;

import it.galrivex.mobile.appuni.gcm.RegistrationIntentService;
import it.galrivex.mobile.appuni.util.MasterpassCredentials;
import it.galrivex.mobile.appuni.util.ShoppinglistEvent;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.MarketingCloud;
import it.galrivex.mobile.commonassets.util.EventBus;
import it.galrivex.mobile.commonassets.util.NotificationBuilder;
import it.galrivex.mobile.shoppinglist.ShoppingListActivity;
import it.galrivex.mobile.shoppinglist.service.SLIntentService;

import java.util.Map;

import timber.log.Timber;

public class GalrivexFcmListenerService extends FirebaseMessagingService {

    private NotificationBuilder notificationHandler;
    private EventBus shoppingListHandler;

    /**
     * Bound to the main looper, so parsing, routing and Marketing Cloud handling run on the main
     * thread, not on the messaging thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Object parsePushPayload(Map<String, String> data) {
        // A null result means the data is not a Masterpass message, and the shopping-list parser
        // is tried next; its result may also be null.
        Object message = MasterpassCredentials.fromMap(data);
        if (message == null) {
            message = ShoppinglistEvent.fromMap(data);
        }

        return message;
    }

    private void handleRemoteMessage(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Object message = parsePushPayload(data);
        // Anything that is not a Payload, null included, goes to handleShoppingListEvent, which
        // drops whatever is not a ShoppinglistEvent.
        if (message instanceof NotificationBuilder.Payload) {
            NotificationBuilder.Payload payload = (NotificationBuilder.Payload) message;
            Timber.tag("GALRIVEX_LOG").d("Push notification received with ID %s", payload.getId());
            routePushMessage(payload, remoteMessage);
        } else {
            handleShoppingListEvent(message);
        }
    }


    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        Runnable r = () -> handleRemoteMessage(remoteMessage);
        handler.post(r);
    }

    @Override
    public void onNewToken(String token) {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // The new token reaches RegistrationIntentService as the "sentTokenToServer" extra.
        intent.putExtra("sentTokenToServer", token);
        // From Android O on, a service started while the app may be in the background has to be
        // started as a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.startForegroundService(intent);
        } else {
            this.startService(intent);
        }
    }

    private NotificationBuilder getNotificationHandler() {
        // Looked up on first use and cached for later messages; getShoppingListHandler does the
        // same for the EventBus.
        if (notificationHandler == null) {
            notificationHandler = ComponentProvider.ServiceLocator.getInstance(getApplicationContext()).get(NotificationBuilder.class);
        }
        return notificationHandler;
    }

    private void routePushMessage(NotificationBuilder.Payload payload, RemoteMessage remoteMessage) {
        Context appContext = getApplicationContext();
        ForegroundState foregroundState = (ForegroundState) appContext.getSystemService("APPLICATION_TRACKER_SERVICE");
        // With no foreground tracker available, the payload is dropped.
        if (foregroundState != null) {
            // Marketing Cloud pushes go to the Marketing Cloud SDK only while no activity is
            // resumed; while one is resumed they take the next branch like any other payload.
            if (PushMessageManager.isMarketingCloudPush(remoteMessage) && !foregroundState.isResumed()) {
                Runnable r = () -> ComponentProvider.ServiceLocator.getInstance(appContext).get(MarketingCloud.class).handlePush(remoteMessage);
                handler.post(r);
            } else if (foregroundState.isResumed()) {
                // The inApp flag records on the payload whether it went to a running screen or was
                // shown as a system notification.
                payload.setInApp(true);
                dispatchToShoppingList(payload);
            } else {
                payload.setInApp(false);
                getNotificationHandler().showNotification(payload);
            }
        }
    }

    private void dispatchToShoppingList(Object payload) {
        if (payload != null) {
            getShoppingListHandler().post(payload);
        }
    }

    private EventBus getShoppingListHandler() {
        if (shoppingListHandler == null) {
            shoppingListHandler = ComponentProvider.ServiceLocator.getInstance(getApplicationContext()).get(EventBus.class);
        }
        return shoppingListHandler;
    }

    private void handleShoppingListEvent(Object event) {
        ForegroundState foregroundState = (ForegroundState) getApplicationContext().getSystemService("APPLICATION_TRACKER_SERVICE");
        if (event instanceof ShoppinglistEvent) {
            // Events go straight to the screen only when the shopping list activity is the resumed
            // one; otherwise, and also when no tracker exists, a sync is started.
            if (foregroundState != null && foregroundState.isResumed() && foregroundState.isActivityCurrent(ShoppingListActivity.class)) {
                dispatchToShoppingList(event);
            } else {
                SLIntentService.startSync(this, (ShoppinglistEvent) event);
            }
        }
    }
}
