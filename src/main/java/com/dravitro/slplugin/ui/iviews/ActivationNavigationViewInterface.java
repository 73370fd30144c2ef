/*
 * Declares the calls the activation navigation host makes on its layout: menu choice,
 * toolbar-button visibility and toolbar setup.
 */
package com.dravitro.slplugin.ui.iviews;

import androidx.appcompat.app.AppCompatActivity;

import com.dravitro.wallet.gui.framework.ViewInterface;

public interface ActivationNavigationViewInterface extends ViewInterface {

    void setShowToolbarButtons(boolean show);

    void setFragmentMenu(int menuId);

    int getFragmentMenu();

    void setupToolbar(AppCompatActivity activity);
}
