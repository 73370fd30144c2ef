/*
 * Calls WalletNavigationFragment makes on its layout: storing the menu flags from message 1 and
 * configuring the toolbar on start.
 */
package com.dravitro.slplugin.ui.iviews;

import androidx.appcompat.app.AppCompatActivity;

import com.dravitro.wallet.gui.framework.ViewInterface;

public interface WalletNavigationViewInterface extends ViewInterface {

    void setShowToolbarButtons(boolean show);

    void setFragmentMenu(int menuId);

    void setupToolbar(AppCompatActivity activity);
}
