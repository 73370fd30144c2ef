package it.galrivex.mobile.appuni.ui.fragment;

import android.graphics.drawable.Drawable;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;

/**
 * Generation A's screen that shows one Siren entity in the activity's toolbar and content, and
 * that can take the back press while it has somewhere to go back to (canGoBack2, goBack), as a
 * web view does with its history.
 */
public abstract class SirenFragment extends GalrivexDataBindingFragment {

    public GalrivexCommonBaseActivity getBaseActivity() {
        return getGalrivexActivity();
    }

    public boolean canGoBack2() {
        return false;
    }

    public void goBack() {
    }

    public boolean canHandleBack() {
        return canGoBack2();
    }

    public void handleBack() {
        goBack();
    }

    /** Puts the screen's items in the toolbar's menu. */
    public void updateMenu() {
    }

    public void setToolbarTitle(String title) {
        setTitle(title);
    }

    public void setToolbarLogo(Drawable logo) {
        setNavigationDrawable(logo);
    }

    public void refreshToolbar() {
        getBaseActivity().invalidateOptionsMenu();
    }
}
