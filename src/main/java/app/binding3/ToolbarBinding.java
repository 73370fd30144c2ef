/*
 * Toolbar binder whose teardown relinks the views a GalrivexToolbar holds and then empties it.
 * Each title container child and each menu item's action view is passed to the host's linkViews
 * with the parent, the menu parent is linked to null, and the title container and menu are
 * cleared. configureView and configure both route to unbindToolbar, while bindModel and
 * configureModel both route to bindToolbar.
 */
package app.binding3;

import app.databinding.BindingHost;

import app.menu.MenuHelper;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.ui.toolbar.GalrivexToolbar;

import java.util.Map;

/**
 * Define general toolbar bind behavior.
 */

public class ToolbarBinding extends SirenViewBinder {

    public final MenuHelper menuHelper;

    public ToolbarBinding() {
        this.menuHelper = new MenuHelper();
    }

    @Override
    public Boolean supportsBinding() {
        return Boolean.FALSE;
    }


    public void bindToolbar(BindingHost queryHost, GalrivexToolbar toolbar,
                            View parent, SirenNode owner, Map parameters) {
    }

    public void unbindToolbar(BindingHost queryHost, GalrivexToolbar toolbar, View parent) {
        // super.configureView runs the base behavior; calling configureView here would route back
        // into this method and recurse.
        super.configureView(queryHost, toolbar, parent);
        ViewGroup titlecontainer = toolbar.getTitlecontainer();
        // Children are relinked before removeAllViews, since afterwards they can no longer be
        // reached through the container.
        int count = titlecontainer.getChildCount();

        for (int i = 0; i < count; i++) {
            queryHost.linkViews(titlecontainer.getChildAt(i), parent);
        }

        titlecontainer.removeAllViews();
        Menu menu = toolbar.getMenu();
        count = menu.size();
        for (int i = 0; i < count; i++) {
            MenuItem menuItem = menu.getItem(i);
            View actionView = menuItem.getActionView();

            // Menu items without an action view are skipped.
            if (actionView != null) {
                queryHost.linkViews(actionView, parent);
            }
        }

        queryHost.linkViews(toolbar.getMenuParent(), null);
        // Cleared last, after every action view has been relinked through its item.
        menu.clear();
    }

    @Override
    public void bindModel(BindingHost host, View view, View parent, SirenNode atomicView,
                         Map bindings) {
        bindToolbar(host, (GalrivexToolbar) view, parent, atomicView, bindings);
    }

    @Override
    public void configureView(BindingHost queryHost, View view, View parent) {
        unbindToolbar(queryHost, (GalrivexToolbar) view, parent);
    }

    @Override
    public void configureModel(BindingHost host, Object viewParent, View view, Object node,
                               Map map) {
        this.bindToolbar(host, (GalrivexToolbar) viewParent, view, (SirenNode) node, map);
    }

    @Override
    public void configure(BindingHost host, Object viewModel, View view) {
        this.unbindToolbar(host, (GalrivexToolbar) viewModel, view);
    }
}
