/*
 * Answers every section id with one shared ActivitySectionTransition built for GalrivexActivity,
 * while hasTransition reports false for any id.
 */
package app.core2;

import app.navigation2.ActivitySectionTransition;
import app.navigation2.SectionTransition;
import app.navigation2.TransitionRegistry;

import it.galrivex.mobile.activity.GalrivexActivity;

import javax.inject.Inject;

public final class DefaultRouterProvider implements TransitionRegistry {

    public ActivitySectionTransition router = new ActivitySectionTransition(GalrivexActivity.class);

    @Inject
    public DefaultRouterProvider() {}

    @Override
    public boolean hasTransition(String id) {
        return false;
    }

    @Override
    public SectionTransition getTransition(String sectionId) {
        return router;
    }

}
