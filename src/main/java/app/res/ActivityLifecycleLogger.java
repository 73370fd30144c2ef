/*
 * Receives Android activity lifecycle callbacks once registered with the Application and logs each
 * one through Timber at debug level, except the save-state callback. It also keeps two fields for
 * foreground queries. Resume records the activity's full class name and sets resumed; pause only
 * clears resumed, so the name stays until another activity resumes.
 */
package app.res;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import it.galrivex.mobile.ForegroundState;
import timber.log.Timber;

/**
 * Logs the activities' lifecycle and tracks the one in the foreground for push handling.
 */
public class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks, ForegroundState {

    private String lastActivityName;
    private boolean resumed;

    @Override
    public boolean isResumed() {
        return resumed;
    }

    @Override
    public boolean isActivityCurrent(Class<? extends Activity> activityClass) {
        // Matches on the full class name, ignoring case; before any resume the name is null and
        // equalsIgnoreCase returns false. It stays true after that activity pauses, so callers
        // that need it in front also check isResumed.
        return activityClass.getName().equalsIgnoreCase(lastActivityName);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Timber.d("onActivityCreated: %s", activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Timber.d("onActivityStarted: %s", activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        lastActivityName = activity.getClass().getName();
        resumed = true;
        Timber.d("onActivityResumed: %s", activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed = false;
        Timber.d("onActivityPaused: %s", activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Timber.d("onActivityStopped: %s", activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Timber.d("onActivityDestroyed: %s", activity.getLocalClassName());
    }
}
