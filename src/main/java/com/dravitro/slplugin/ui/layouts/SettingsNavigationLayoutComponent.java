/*
 * Settings flow container that binds the shared header toolbar, installs it as the activity's
 * action bar with an empty title, and handles only the home button. Home pops the navigation
 * stack, or closes the flow when there is nothing to pop.
 */
package com.dravitro.slplugin.ui.layouts;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dravitro.slplugin.R;
import com.dravitro.slplugin.ui.iviews.SettingsNavigationViewInterface;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;

/**
 * This class represents the settings layout component.
 */
public class SettingsNavigationLayoutComponent extends LayoutComponent
        implements SettingsNavigationViewInterface {

    private Toolbar toolbar;

    @Override
    public void bindViews() {
        this.toolbar = (Toolbar) this.bind(R.id.t_header);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sl_fragment_container;
    }

    @Override
    public boolean optionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            // Navigation
            if (!navigationController.back()) {
                navigationController.close();
            }
            return true;
        }
        // Any other item returns false so it can be handled elsewhere.
        return false;
    }

    @Override
    public void setLogicInterface(LogicInterface logicInterface) {
        // Do nothing
    }

    @Override
    public void setupToolbar(AppCompatActivity activity) {
        // Requires bindViews to have run first, otherwise a null toolbar is installed.
        activity.setSupportActionBar(this.toolbar);
        activity.getSupportActionBar().setTitle("");
    }

    @Override
    public void setupViews(DataBundle data) {
    }
}
