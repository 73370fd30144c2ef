/*
 * View for settings navigation whose one task is to configure the toolbar of a given activity.
 */
package com.dravitro.wallet.gui.iviews;

import androidx.appcompat.app.AppCompatActivity;

import com.dravitro.wallet.gui.framework.ViewInterface;

public interface SettingsNavigationViewInterface extends ViewInterface {
    void setupToolbar(AppCompatActivity appCompatActivity);
}
