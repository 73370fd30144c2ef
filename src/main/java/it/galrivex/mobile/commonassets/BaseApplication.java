/*
 * Base Application that the app's own subclass completes by supplying createInjector; getInjector,
 * getComponentProvider and getSystemService("INJECTOR_SERVICE") each call it afresh, so whether
 * callers share one injector depends on that subclass. onCreate runs AppInitializer, then
 * registers a MemoryTrimCallbacks that on memory pressure takes its dependencies from the
 * generated Hilt component and releases work and caches, and registers activity lifecycle
 * callbacks whose methods do nothing.
 */
package it.galrivex.mobile.commonassets;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import app.di.AppComponent;
import app.res.SecurePreferences;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import imageloader.ImageManager;

import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.util.AppInitializer;

import javax.inject.Inject;

import timber.log.Timber;

abstract public class BaseApplication extends Application {

    /**
     * The provider is cast to InjectorProvider, so a subclass's ComponentProvider must implement
     * both or this throws ClassCastException.
     */
    final public InjectorProvider getInjector() {
        return (InjectorProvider) this.createInjector();
    }

    abstract protected ComponentProvider createInjector();

    /**
     * The injector as the component provider that hands out the application's objects.
     */
    public ComponentProvider getComponentProvider() {
        return createInjector();
    }

    /**
     * Records that an activity is shown: the log line reaches the trees planted in onCreate.
     */
    protected void trackActivity(Activity activity) {
        Timber.i("Screen shown: %s", activity.getClass().getSimpleName());
    }

    /**
     * Null until onCreate assigns it; it is public and not final.
     */
    public MemoryTrimCallbacks componentCallbacks;

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.initialize(this);
        // Created after AppInitializer runs, and its dependencies are fetched on the first trim or
        // low-memory call, not here.
        componentCallbacks = new MemoryTrimCallbacks(this);
        registerComponentCallbacks(componentCallbacks);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    @Override
    public void onTerminate() {
        // The injector is looked up and its result dropped before the platform's onTerminate runs.
        this.getInjector();
        super.onTerminate();
    }

    /**
     * "INJECTOR_SERVICE" is a key of this app, not a platform service: InjectorLookup asks for it
     * through a Context, and every other name goes to the platform.
     */
    public Object getSystemService(String name) {
        if ("INJECTOR_SERVICE".equals(name)) {
            return this.getInjector();
        } else {
            return super.getSystemService(name);
        }
    }

    public static final class MemoryTrimCallbacks implements ComponentCallbacks2 {

        public final BaseApplication application;

        @Inject
        ISirenUseCasesExecutor useCaseExecutor;
        @Inject
        ImageManager imageLoader;
        @Inject
        SecurePreferences sharedPref;

        public MemoryTrimCallbacks(BaseApplication instance) {
            application = instance;
        }

        /**
         * Takes the three fields from the running application's component, as its activities get
         * them. Only useCaseExecutor is checked; the other two are set along with it.
         */
        public final void ensureInjected() {
            if (this.useCaseExecutor == null) {
                // The application must implement GeneratedComponentManagerHolder and its component
                // must be an AppComponent, or these casts throw ClassCastException.
                AppComponent component = (AppComponent) ((GeneratedComponentManagerHolder) this.application).generatedComponent();
                this.useCaseExecutor = component.sirenUseCasesExecutor.get();
                this.imageLoader = component.imageManager.get();
                this.sharedPref = component.securePreferences.get();
            }

        }

        /**
         * Every trim level does the same work, so level 5 and level 80 both drop the stored
         * reminder flag, cancel all use cases and shut the image manager down.
         */
        public void onTrimMemory(int level) {
            this.ensureInjected();
            this.sharedPref.remove("pushNotificationReminderWatched");
            this.useCaseExecutor.cancelAll();
            this.imageLoader.shutdown();
        }

        /**
         * Lighter than onTrimMemory: only the image manager is shut down.
         */
        public void onLowMemory() {
            this.ensureInjected();
            this.imageLoader.shutdown();
        }

        /**
         * Configuration changes need no work here.
         */
        public void onConfigurationChanged(Configuration newConfig) {
        }
    }


}
