package it.galrivex.mobile;

import android.app.Activity;

/**
 * The application's foreground tracker, served as "APPLICATION_TRACKER_SERVICE": whether an
 * activity is resumed and which one was resumed last.
 */
public interface ForegroundState {

    boolean isResumed();

    boolean isActivityCurrent(Class<? extends Activity> activityClass);
}
