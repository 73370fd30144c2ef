/*
 * Ignores the transition type: every call ends in overridePendingTransition(0, 0), which turns off
 * the activity's enter and exit animations.
 */
package it.galrivex.mobile.commonassets.navigation;

import android.app.Activity;

import it.galrivex.mobile.commonassets.model.ISirenObject;

import javax.inject.Inject;

public class TransitionAnimator implements SectionNavigator {
	@Inject
	public TransitionAnimator() {
	}
	
	
	@Override
    public void animate(Activity activity, ISirenObject.DefaultTransitionType type) {
		switch (type) {
			default:
				break;
		}
		activity.overridePendingTransition(0, 0);
	}
}
