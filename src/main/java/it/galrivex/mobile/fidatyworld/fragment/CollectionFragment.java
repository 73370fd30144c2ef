/*
 * Shows a bound collection entity under a title taken from that entity, with the strawberry points
 * controller attached to a toolbar menu item. bindEntity creates the controller once, subscribes
 * it to "strawberryPoints" and pushes the resolved sub-entity into it; onPause unsubscribes it and
 * onResume subscribes it again. onToolbarAvailable calls navigateUp after the base setup.
 */
package it.galrivex.mobile.fidatyworld.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.fragment.StrawberryPointsController;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.fidatyworld.AppLayoutIds;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Collection fragment.
 */
public class CollectionFragment extends GalrivexDataBindingFragment {
    /** The SpathExecuter instance. */
    @Inject
    protected SpathExecutor spathExecuter;

    /**
     * Created on the first bind and then reused; it stays null until then, so onPause and onResume
     * skip it before that point.
     */
    private StrawberryPointsController pointsFragment;

    /** This {@link ISirenEntity} represents the StrawberryPoint entity for this fragment. */
    private ISirenEntity pointsEntity;

    public static class CollectionFragmentFactory extends FragmentFactory<CollectionFragment> {

        @Override
        protected CollectionFragment createFragment() {
            return new CollectionFragment();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, final ViewGroup layoutContainer, final Bundle savedInstanceState) {
        return inflater.inflate(AppLayoutIds.fragment_collection, layoutContainer, false);
    }

    @Override
    protected void bindEntity(INavigableEntity sourceEntity, ISirenEntity sirenEntity) {
        super.bindEntity(sourceEntity, sirenEntity);
        applyTitleFromEntity();

        final CommonBaseActivity activity = getGalrivexActivity();

        // The menu is cleared and the points item added only on the first bind, so later binds
        // keep the same item and controller.
        if (pointsFragment == null) {
            // Clear previous menu
            final Menu menu = getToolbar().getMenu();
            menu.clear();
            final MenuItem pointsItem = menu.add("Fragola");
            pointsFragment = new StrawberryPointsController(getGalrivexActivity(), spathExecuter, "this");
            activity.updateComponent("strawberryPoints", null, pointsFragment);

            pointsFragment.attachToMenuItem(pointsItem);

        }

        if (pointsEntity != null) {
            pointsEntity = null;
        }
        // Resolved again on every bind; when it is missing, an error is logged and the controller
        // keeps its previous content.
        pointsEntity = getBindingHolder().resolve("strawberryPoints", ISirenEntity.class);
        if (pointsEntity != null) {
            activity.updateComponent("strawberryPoints", null, pointsFragment);
            pointsFragment.update(null, pointsEntity);
        } else {
            Timber.e("Missing strawberry points sub-entity in 'fidaty-card' class");
        }
    }

    @Override
    protected void onToolbarAvailable() {
        super.onToolbarAvailable();
        // Called after the base setup each time the toolbar becomes available.
        navigateUp();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remove strawberry points
        if (pointsFragment != null) {
            CommonBaseActivity activity = getGalrivexActivity();
            // Stops points updates while paused; onResume subscribes the same controller again.
            activity.unsubscribeComponent("strawberryPoints", null, pointsFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // restore strawberry points
        if (pointsFragment != null) {
            CommonBaseActivity activity = getGalrivexActivity();
            activity.updateComponent("strawberryPoints", null, pointsFragment);
        }
    }
}
