/*
 * Fluent contract that takes an Activity and exposes the resulting ActivityComponent through
 * getBuilder.
 */
package app.binding;

import android.app.Activity;

import component.ActivityComponent;

public interface ActivityBinder {

    ActivityBinder bindActivity(Activity activity);

    ActivityComponent getBuilder();

}
