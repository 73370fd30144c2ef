package it.galrivex.mobile.notification;

import android.content.Context;

/**
 * The push (FCM) module of the application, handed to the session headers that the backend's
 * answers update. The application starts Firebase itself (MyApplication.initFirebase).
 */
public final class ModuleFactory {

    public final Context context;

    public ModuleFactory(Context context) {
        this.context = context.getApplicationContext();
    }
}
