/*
 * Handles start-up and shutdown for the app. onCreate initialises Firebase, takes AppConfig,
 * MarketingCloud, LogManager and MasterpassServiceManager from the component provider, starts
 * them, and registers ForegroundTracker for activity lifecycle callbacks. The tracker is handed
 * out through getSystemService under the "APPLICATION_TRACKER_SERVICE" name. Other components can
 * then ask whether an activity is resumed and which one was resumed last. onTerminate closes the
 * Masterpass service and shuts down network requests.
 */
package it.galrivex.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.google.firebase.FirebaseApp;

import it.galrivex.mobile.appuni.masterpass.MasterpassServiceManager;
import it.galrivex.mobile.commonassets.BaseApplication;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.MarketingCloud;
import it.galrivex.mobile.commonassets.galrivex.logging.LogInterceptor;
import it.galrivex.mobile.commonassets.log.LogManager;
import it.galrivex.mobile.commonassets.util.AppConfig;
import it.galrivex.mobile.di.AppInjector;

import network.request.NetworkRequest;

import timber.log.Timber;

public class GalrivexApplication extends BaseApplication {

    private LogManager analyticsTracker;
    private ForegroundTracker foregroundTracker;
    private AppConfig buildConfig;
    private MasterpassServiceManager masterPassService;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached, so secondary dex files
        // are ready before onCreate loads classes from them.
        MultiDex.install(this);
    }

    @Override
    public Object getSystemService(String name) {
        // The name is matched case-insensitively; before onCreate finishes this returns null,
        // because foregroundTracker is only created at its end.
        if ("APPLICATION_TRACKER_SERVICE".equalsIgnoreCase(name)) {
            return foregroundTracker;
        }
        return super.getSystemService(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        ComponentProvider componentProvider = getComponentProvider();
        buildConfig = componentProvider.get(AppConfig.class);
        // The debug log tree is planted only for non-release builds whose build type is "nightly";
        // the LogInterceptor below is planted in every build.
        if (!buildConfig.isRelease()) {
            if (buildConfig.getBuildType().equalsIgnoreCase("nightly")) {
                Timber.plant(new Timber.DebugTree());
            }
        }
        MarketingCloud marketingCloud = componentProvider.get(MarketingCloud.class);
        marketingCloud.start();
        analyticsTracker = componentProvider.get(LogManager.class);
        // From here on every Timber log call also reaches this interceptor, which holds the
        // analytics LogManager.
        Timber.plant(new LogInterceptor(analyticsTracker));
        masterPassService = componentProvider.get(MasterpassServiceManager.class);
        masterPassService.initialize(this);
        foregroundTracker = new ForegroundTracker();
        registerActivityLifecycleCallbacks(foregroundTracker);
    }

    /**
     * These counters are shared with the tracker and only feed the background log message in
     * onActivityStopped.
     */
    private int resumedCount;
    private int stoppedCount;

    @Override
    public void onTerminate() {
        masterPassService.close();
        NetworkRequest.shutdown();
        super.onTerminate();
    }

    @Override
    protected ComponentProvider createInjector() {
        return new AppInjector(this);
    }

    private final class ForegroundTracker implements ActivityLifecycleCallbacks, ForegroundState {

        private String lastActivityName;
        private boolean resumed;

        @Override
        public boolean isResumed() {
            return resumed;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Timber.d("onActivityCreated: %s", activity.getLocalClassName());
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Timber.d("onActivityDestroyed: %s", activity.getLocalClassName());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Any pause clears the flag and only the next resume sets it again, so while one
            // activity hands over to another, isResumed briefly reads false.
            resumed = false;
            Timber.d("onActivityPaused: %s", activity.getLocalClassName());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            trackActivity(activity);
            // The full class name of the last resumed activity, which isActivityCurrent compares
            // against.
            lastActivityName = activity.getClass().getName();
            resumed = true;
            resumedCount++;
            Timber.d("onActivityResumed: %s", activity.getLocalClassName());
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Timber.d("onActivitySaveInstanceState: %s", activity.getLocalClassName());
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Timber.d("onActivityStarted: %s", activity.getLocalClassName());
        }

        @Override
        public void onActivityStopped(Activity activity) {
            stoppedCount++;
            // Logs true when the number of stops so far equals the number of resumes; for example,
            // three resumes and three stops log true.
            Timber.d("application is being backgrounded: %s", resumedCount == stoppedCount);
            Timber.d("onActivityStopped: %s", activity.getLocalClassName());
        }

        @Override
        public boolean isActivityCurrent(Class<? extends Activity> activityClass) {
            // Matches the last resumed class name case-insensitively, so an activity stays
            // "current" after it pauses until another one resumes.
            return activityClass.getName().equalsIgnoreCase(lastActivityName);
        }
    }
}
