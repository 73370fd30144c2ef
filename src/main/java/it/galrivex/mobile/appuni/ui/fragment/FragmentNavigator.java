package it.galrivex.mobile.appuni.ui.fragment;

import it.galrivex.mobile.appuni.masterpass.MasterpassServiceManager;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.commonassets.components.updatable.ActionCallback;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;

import java.util.Collections;

/**
 * Shows, in its activity, the screen of an entity that a navigation resolves: one handed to
 * navigate, or one of the Siren class (the seed) that it is subscribed to, loaded after it
 * subscribed. A subclass may do more once the entity is resolved.
 */
public class FragmentNavigator extends ActionCallback {

    private final GalrivexCommonBaseActivity activity;

    public FragmentNavigator(String seed, String type, GalrivexCommonBaseActivity activity, MasterpassServiceManager masterpassServiceManager) {
        super(true);
        this.activity = activity;
    }

    public void navigate(INavigableEntity info, ISirenEntity node) {
        onEntityResolved(node, info);
    }

    @Override
    public void update(INavigableEntity info, ISirenEntity node) {
        onEntityResolved(node, info);
    }

    protected void onEntityResolved(ISirenEntity node, INavigableEntity info) {
        displayEntity(info, node);
    }

    /**
     * Opens the screen of the entity's class through the activity's screen factories; an entity
     * that this activity has no screen for (the root, after a logout) ends it, back to its caller.
     */
    protected void displayEntity(INavigableEntity info, ISirenEntity node) {
        if (activity.getFragmentsFactories().get(node.getNodeName()) == null) {
            activity.finish();
            return;
        }
        activity.navigateTo(info, Collections.emptyMap(), false, node, true);
    }
}
