/*
 * Adds toolbar-button visibility control to the wallet view contract it extends.
 */
package com.dravitro.slplugin.ui.iviews;

import com.dravitro.wallet.gui.iviews.WalletViewInterface;

public interface SlWalletViewInterface extends WalletViewInterface {

    void setShowToolbarButtons(boolean showMenu);
}
