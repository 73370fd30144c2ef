/*
 * Keeps the drawer's NavigationView menu in step with a root entity, which arrives either from
 * update, by resolving the path inside the loaded entity, or through the "root" data binding; each
 * arrival redraws the menu from the root's links. Each menu item navigates to its link in the
 * foreground with CONDITIONAL_USE_CACHE, while refresh reloads the activity's root link in the
 * background with CONDITIONAL_UPDATE_CACHE. Nothing is drawn until bind supplies the view; before
 * that, updates only store the root.
 */
package it.galrivex.mobile.appuni.ui.activity;

import android.view.Menu;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.components.updatable.ActionCallback;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;

import java.util.List;

import timber.log.Timber;

/**
 * The drawer's root menu: the links of the root entity (the node its path names) as menu items,
 * each opening its link.
 */
class NavigationMenuComponent extends ActionCallback {

    private final GalrivexCommonBaseActivity activity;
    private final SpathExecutor spathExecutor;
    private final String path;
    private NavigationView navigationView;
    /**
     * The last root entity seen, kept so the menu can be redrawn from it later; null until one
     * resolves.
     */
    private ISirenEntity root;

    NavigationMenuComponent(GalrivexCommonBaseActivity activity, SpathExecutor spathExecutor, String path) {
        super(false);
        this.activity = activity;
        this.spathExecutor = spathExecutor;
        this.path = path;
    }

    /**
     * The menu's data binding, registered while the screen is resumed: a root entity bound by
     * another view of the screen redraws the menu too.
     */
    private final ComponentRegistry.Router<DataBinding<?>> binding = new ComponentRegistry.Router<DataBinding<?>>() {
        {
            // The "root" route stores the bound entity and redraws, so the binding's view argument
            // goes unused.
            route("root").to((DataBinding<ISirenEntity>) (context, view, entity) -> {
                root = entity;
                update();
            });
        }
    };

    ComponentRegistry.Router<DataBinding<?>> getBinding() {
        return binding;
    }

    void bind(NavigationView navigationView) {
        // Binding alone draws nothing; the menu appears on the next update.
        this.navigationView = navigationView;
    }

    @Override
    public void update(INavigableEntity navigableEntity, ISirenEntity sirenEntity) {
        try {
            ISirenObject node = spathExecutor.resolve(sirenEntity, path);
            // A node that is not an entity sets root to null, so the next draw returns early and
            // the old menu stays; a failed path keeps the previous root.
            root = node instanceof ISirenEntity ? (ISirenEntity) node : null;
        } catch (SpathException e) {
            Timber.w(e, "No root menu at %s", path);
        }
        // Runs even after a failed resolve, redrawing from the previous root.
        update();
    }

    /** Draws the menu again from the last root entity. */
    void update() {
        if (navigationView == null || root == null) {
            return;
        }
        Menu menu = navigationView.getMenu();
        menu.clear();
        List<ISirenLink> links = root.getLinks();
        for (int i = 0; i < links.size(); i++) {
            final ISirenLink link = links.get(i);
            // The link's index is both the item id and its order, e.g. the third link gets id 2
            // and sorts after ids 0 and 1.
            MenuItem item = menu.add(Menu.NONE, i, i, link.getTitle());
            // Each listener captures its own link, so a tap navigates to that link; returning true
            // marks the click as handled.
            item.setOnMenuItemClickListener(menuItem -> {
                activity.getSirenNavigator().navigate(SimpleNavigationRequest.RequestBuilderProvider.builder().setEntity(link)
                        .setStrategy(INavigableEntity.Strategy.CONDITIONAL_USE_CACHE).setKind(activity.getForegroundNavigationTag()).build());
                return true;
            });
        }
    }

    /** Loads the root entity again (its address is in the settings). */
    void refresh() {
        ISirenLink rootLink = activity.getRootLink();
        // With no root link, no request is made.
        if (rootLink != null) {
            activity.getSirenNavigator().navigate(SimpleNavigationRequest.RequestBuilderProvider.builder().setEntity(rootLink)
                    .setStrategy(INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE).setKind(activity.getBackgroundNavigationTag()).build());
        }
    }
}
