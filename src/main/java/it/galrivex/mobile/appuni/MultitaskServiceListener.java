package it.galrivex.mobile.appuni;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import it.galrivex.mobile.appuni.util.InAppNotificationsTracker;
import it.galrivex.mobile.commonassets.ComponentProvider;

/**
 * Started by the screens, it learns when the user removes the app from the recent apps
 * (multitask): that ends the session, so the in-app notifications shown once a session may show
 * again.
 */
public class MultitaskServiceListener extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        ComponentProvider.ServiceLocator.from(this).get(InAppNotificationsTracker.class).clearAll();
        stopSelf();
    }
}
