/*
 * Shows a catalogue list in a RecyclerView, with binders registered in the fragment's
 * BindingHolder, and manages two activity components: a flyer controller and a strawberry points
 * controller. onCreate builds the flyer controller, createContentView inflates the layout and
 * keeps the list view, and onResume registers the binders and pushes both controllers to the
 * activity through updateComponent, which onPause undoes with unsubscribeComponent. onEntityLoaded
 * sets the toolbar title, creates the points controller on first load and feeds it the
 * "strawberryPoints" sub-entity. refreshContent shows or hides the offline panel depending on
 * whether the activity was opened from a notification.
 */
package it.galrivex.mobile.fidatyworld.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.FlyerController;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.fragment.StrawberryPointsController;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.siren.binder.ScaledImageBinder;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.navigation.NavigationListener;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.commonassets.util.TextInputKeys;
import it.galrivex.mobile.fidatyworld.AppLayoutIds;
import it.galrivex.mobile.fidatyworld.AppViewIds;
import it.galrivex.mobile.fidatyworld.FidatyWorldActivity;
import it.galrivex.mobile.fidatyworld.binder.CatalogueItemBinder;
import it.galrivex.mobile.storeservices.payment.binder.ImageTextItemBinder;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Both controllers are null until their creating callback runs, so every lifecycle method checks
 * them before use.
 */
public class CatalogueFragment extends GalrivexDataBindingFragment {
    /******************************************************************************************************************
     * Factory
     ******************************************************************************************************************/
    /**
     * A factory creating the fragment when needed.
     */
    public static class Factory extends FragmentFactory<CatalogueFragment> {
        /**
         * Each call returns a fresh, unconfigured instance with no arguments bundle.
         */
        @Override
        protected CatalogueFragment createFragment() {
            return new CatalogueFragment();
        }
    }

    /******************************************************************************************************************
     * override BaseFragment
     ******************************************************************************************************************/
    protected void registerViewTypes() {
        BindingHolder bindingHolder = getBindingHolder();
        bindingHolder.register("itemImageText", new ImageTextItemBinder(ImageView.ScaleType.FIT_CENTER));

        // The key is read from recyclerView, so this needs createContentView to have set that
        // field; when the view carries no key, no CatalogueItemBinder is registered.
        final String catalogueItemClassKey = TextInputKeys.getKey(recyclerView);
        if (catalogueItemClassKey != null) {
            bindingHolder.register(catalogueItemClassKey, new CatalogueItemBinder());
        }

        // Registered by view class rather than by string key, so it covers ImageView instances in
        // general, with FIT_CENTER scaling.
        bindingHolder.register(ImageView.class, new ScaledImageBinder(ImageView.ScaleType.FIT_CENTER));
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View result = inflater.inflate(AppLayoutIds.fragment_catalogue_rewards_selector, container, false);

        // Kept in a field because registerViewTypes derives the catalogue binder key from this
        // view.
        recyclerView = (RecyclerView) result.findViewById(AppViewIds.catalogue_list);

        return result;
    }

    @Override
    public void onAreaRestored() {
        super.onAreaRestored();

        // Re-attach the flyer controller unless navigation is locked
        CommonBaseActivity activity = getGalrivexActivity();
        // Same rule as onResume: the flyer is re-published only while this fragment is the active
        // navigation listener.
        if (flyerController != null) {
            // Uses the same active-listener rule as onResume.
            if (activity.isListenerActive((NavigationListener) this)) {
                activity.updateComponent("flyer", null, flyerController);
            }
        }
    }

    @Override
    public void refreshContent() {
        super.refreshContent();

        // The cast assumes the host is a FidatyWorldActivity; any other host throws
        // ClassCastException here.
        if (((FidatyWorldActivity)getGalrivexActivity()).isOpenedFromNotification()) {
            getGalrivexActivity().showOfflinePanel();
        } else {
            getGalrivexActivity().hideOfflinePanel();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Built once per fragment instance from the injected executor and dialog builder, so
        // injection must have happened before this point or null is passed in.
        GalrivexCommonBaseActivity activity = getGalrivexActivity();

        // Create controller
        flyerController = new FlyerController(activity, sirenUseCaseExecutor, "flyer", null, dialogBuilder);
    }


    @Override
    public void onPause() {
        super.onPause();
        CommonBaseActivity activity = getGalrivexActivity();
        // Remove controllers
        if (strawberryPointsController != null) {
            // Mirrors onResume: both components are withdrawn so the activity holds no controller
            // of a paused fragment.
            activity.unsubscribeComponent("strawberryPoints", null, strawberryPointsController);
        }

        if (flyerController != null) {
            activity.unsubscribeComponent("flyer", null, flyerController);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binders are registered again on every resume, so the catalogue key is re-read from the
        // current recyclerView each time.
        registerViewTypes();

        CommonBaseActivity activity = getGalrivexActivity();
        // Show controllers
        if (strawberryPointsController != null) {
            // On the first resume the points controller is still null and is only published later
            // by onEntityLoaded.
            activity.updateComponent("strawberryPoints", null, strawberryPointsController);
        }

        if (flyerController != null) {
            // The cast assumes the fragment implements NavigationListener; if it is not the active
            // listener, the flyer stays hidden.
            if (activity.isListenerActive((NavigationListener) this)) {
                activity.updateComponent("flyer", null, flyerController);
            }
        }
    }

    @Override
    public void onEntityLoaded(INavigableEntity navigableRootEntity, ISirenEntity selectedEntity) {
        super.onEntityLoaded(navigableRootEntity, selectedEntity);


        // The "title" property wins; when it is null or empty, applyTitleFromEntity sets the title
        // instead.
        final String title = SirenModelUtil.getProperty("title", selectedEntity);
        if (!StringUtils.isEmpty(title)) {
            getGalrivexActivity().setToolbarTitle(title);
        } else {
            applyTitleFromEntity();
        }

        CommonBaseActivity activity = getGalrivexActivity();
        // Create controller
        if (strawberryPointsController == null) {
            // The menu is cleared and its single "Fragola" item added only on the first load,
            // because this block runs just while the controller is null; later loads keep the same
            // item.
            Menu menu = getToolbar().getMenu();
            menu.clear();
            MenuItem actionPointMenuItem = menu.add("Fragola");

            strawberryPointsController = new StrawberryPointsController(getGalrivexActivity(), spathExecuter, "this");
            activity.updateComponent("strawberryPoints", null, strawberryPointsController);
            strawberryPointsController.attachToMenuItem(actionPointMenuItem);
        }

        // Remove the previous entity from the cache
        if (strawberryEntity != null) {
            strawberryEntity = null;
        }

        // Resolved again on each load, so the controller always gets the sub-entity of the latest
        // entity rather than an earlier one.
        strawberryEntity = getBindingHolder().resolve("strawberryPoints", ISirenEntity.class);
        if (strawberryEntity != null) {
            // Re-attach the controller to the menu item
            activity.updateComponent("strawberryPoints", null, strawberryPointsController);

            // Cache the current entity
            strawberryPointsController.update(null, strawberryEntity);
        } else {
            // On a miss the controller is neither re-published nor updated and keeps its previous
            // state.
            Timber.e("Missing strawberry points sub-entity in 'fidaty-card' class");
        }
    }


    /******************************************************************************************************************
     * Instance variables by Injecter
     ******************************************************************************************************************/
    @Inject
    protected SpathExecutor spathExecuter;

    /**
     * Passed to the flyer controller in onCreate.
     */
    @Inject
    protected ISirenUseCasesExecutor sirenUseCaseExecutor;

    /**
     * Passed to the flyer controller in onCreate.
     */
    @Inject
    protected DialogBuilder dialogBuilder;


    /******************************************************************************************************************
     * Instance variables
     ******************************************************************************************************************/
    private RecyclerView recyclerView;
    /**
     * Set on the first onEntityLoaded and reused afterwards, so onResume and onPause skip it until
     * an entity has loaded.
     */
    private StrawberryPointsController strawberryPointsController;
    /**
     * Holds the last resolved "strawberryPoints" sub-entity, or null when the latest entity lacked
     * one.
     */
    private ISirenEntity strawberryEntity;
    /**
     * Set in onCreate, so it is non-null in every later callback.
     */
    private FlyerController flyerController;

}
