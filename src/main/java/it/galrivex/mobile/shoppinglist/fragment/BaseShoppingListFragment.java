/*
 * Connects the shopping list's screens to the Siren fragment base and to the host activity, which
 * must be a GalrivexCommonBaseActivity since the toolbar and title helpers cast getActivity to it.
 * Subclasses supply their view through onCreateContentView and fill in the empty hooks. When an
 * entity is bound, bindEntity runs onNavigableLoaded, configureToolbar, setupToolbar and
 * refreshMenu in that order, so the screen's data is in place before the toolbar is built from it
 * and the menu is refreshed last. NavigationHandler and Presenter are made anew on each get call
 * and keep no state of their own.
 */
package it.galrivex.mobile.shoppinglist.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.net.NetworkConnectivityListener2.ConnectionState;
import it.galrivex.mobile.commonassets.ui.fragment.SirenBaseFragment;

/**
 * The screens of the shopping list: each shows its content in the activity's section, and, once
 * the "shoppinglist" entity is loaded, its texts and the activity's toolbar (title and menu).
 */
public abstract class BaseShoppingListFragment extends SirenBaseFragment {

    /** Shows another screen of the shopping list over this one. */
    public class NavigationHandler {
        public void navigateTo(Fragment fragment) {
            // Leaves showing the new screen, and any back-stack entry, to the activity's
            // showFragment.
            getCommonActivity().showFragment(fragment);
        }

        public boolean canGoBack() {
            // True while the parent fragment manager holds at least one back-stack entry, that is,
            // while goBack has a screen to pop.
            return getParentFragmentManager().getBackStackEntryCount() > 0;
        }

        public void goBack() {
            // popBackStack is asynchronous: the screen closes when the fragment manager next runs
            // its pending transactions, not before this returns.
            getParentFragmentManager().popBackStack();
        }
    }

    /** The activity's options menu. */
    public class Presenter {
        public void refresh() {
            // Makes the activity rebuild its options menu; getActivity is null once the fragment
            // is detached, so call this only while attached.
            getActivity().invalidateOptionsMenu();
        }
    }

    protected NavigationHandler getNavigationHandler() {
        return new NavigationHandler();
    }

    protected Presenter getPresenter() {
        return new Presenter();
    }

    private GalrivexCommonBaseActivity getGalrivexActivity() {
        return (GalrivexCommonBaseActivity) getActivity();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default onCreateContentView returns null, so a screen shows no content view unless
        // its subclass overrides it.
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onEntityConfigured(SirenLinkLike action, SirenEntity newEntity) {
    }

    @Override
    protected void bindEntity(INavigableEntity navigableEntity, ISirenEntity sirenEntity) {
        onNavigableLoaded(navigableEntity, sirenEntity);
        configureToolbar();
        setupToolbar();
        refreshMenu();
    }

    protected void onNavigableLoaded(INavigableEntity navigableEntity, ISirenEntity sirenEntity) {
    }

    protected void configureToolbar() {
    }

    protected void setupToolbar() {
    }

    protected void refreshMenu() {
    }

    /** The screens over this one closed (the activity's back): its title and menu show again. */
    @Override
    public void onBackstackCleared(String reason) {
        refreshMenu();
    }

    public void onApiResponse(ConnectionState state) {
    }

    public Toolbar getToolbar() {
        return getGalrivexActivity().getToolbar();
    }

    public void resetToolbar() {
        // Removes every item of the toolbar's menu, so a screen starts from an empty menu and adds
        // only its own items.
        getToolbar().getMenu().clear();
    }

    public void initToolbar() {
        resetToolbar();
    }

    public void setSectionName(String sectionName) {
        // The section name is also used as the toolbar title, so the two always match after this
        // call.
        getGalrivexActivity().setSectionName(sectionName);
        setToolbarTitle(sectionName);
    }

    public void setToolbarTitle(String title) {
        getGalrivexActivity().setToolbarTitle(title);
    }

    public ActionBar getSupportActionBar() {
        return getGalrivexActivity().getSupportActionBar();
    }
}
