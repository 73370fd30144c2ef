package it.galrivex.mobile.commonassets.navigation;

import android.app.Activity;

import it.galrivex.mobile.commonassets.model.ISirenObject;

/**
 * Animates the change of section that a transition type gives.
 */
public interface SectionNavigator {

    void animate(Activity activity, ISirenObject.DefaultTransitionType type);
}
