/*
 * Lets payment logic switch the result screen between its success and failure states.
 */
package com.dravitro.slplugin.ui.iviews;

import com.dravitro.wallet.gui.framework.ViewInterface;

public interface PaymentCompletedViewInterface extends ViewInterface {

    void showTransactionSuccessful();

    void showTransactionFailed();
}
