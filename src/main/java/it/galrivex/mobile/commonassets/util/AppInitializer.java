package it.galrivex.mobile.commonassets.util;

import android.app.Application;

/**
 * What the application sets up before its injector: nothing of the app's own, as each library
 * starts in the provider that makes it.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void initialize(Application application) {
    }
}
