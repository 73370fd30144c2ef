/*
 * View contract for the settings navigation host, limited to configuring the activity toolbar.
 */
package com.dravitro.slplugin.ui.iviews;

import androidx.appcompat.app.AppCompatActivity;

import com.dravitro.wallet.gui.framework.ViewInterface;

public interface SettingsNavigationViewInterface extends ViewInterface {

    void setupToolbar(AppCompatActivity activity);
}
