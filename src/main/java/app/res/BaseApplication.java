package app.res;

import app.di.AppComponent;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import it.galrivex.mobile.GalrivexApplication;
import it.galrivex.mobile.MyApplication;

/**
 * The application's injecting base: it holds the application component, from which the
 * activities' components are built, and injects MyApplication's fields before its onCreate runs.
 * On generation A's application, so that the one running application also serves generation A's
 * injector ("INJECTOR_SERVICE") and starts what generation A needs.
 */
public abstract class BaseApplication extends GalrivexApplication implements GeneratedComponentManagerHolder {

    private final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(() -> new AppComponent(this));

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        ((AppComponent) generatedComponent()).injectMyApplication(UnsafeCasts.<MyApplication>unsafeCast(this));
        super.onCreate();
    }
}
