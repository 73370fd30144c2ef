/*
 * Declares what the payment navigation host sets on its layout: which menu to inflate,
 * toolbar-button visibility and toolbar setup.
 */
package com.dravitro.slplugin.ui.iviews;

import androidx.appcompat.app.AppCompatActivity;

import com.dravitro.wallet.gui.framework.ViewInterface;

public interface PaymentNavigationViewInterface extends ViewInterface {

    void setShowToolbarButtons(boolean show);

    void setFragmentMenu(int menuId);

    int getFragmentMenu();

    void setupToolbar(AppCompatActivity activity);
}
