/*
 * Declares the call that InjectableActivity.inject makes on its generated component.
 */
package app.injection;

import it.galrivex.mobile.activity.GalrivexActivity;

public interface ActivityInjector {
    void injectMembers(GalrivexActivity instance);
}
