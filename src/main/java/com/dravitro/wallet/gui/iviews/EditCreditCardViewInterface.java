/*
 * View for editing a card, with defaultSet and save actions that take no arguments and return
 * nothing.
 */
package com.dravitro.wallet.gui.iviews;

import com.dravitro.wallet.gui.framework.ViewInterface;

public interface EditCreditCardViewInterface extends ViewInterface {

    void defaultSet();

    void save();

}
