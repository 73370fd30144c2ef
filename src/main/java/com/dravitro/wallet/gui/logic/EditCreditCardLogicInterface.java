/*
 * Card editing logic: verify, make default and update take no card, so they act on one the logic
 * holds, and the alias can be changed.
 */
package com.dravitro.wallet.gui.logic;

import com.dravitro.wallet.gui.framework.LogicInterface;

public interface EditCreditCardLogicInterface extends LogicInterface {

    void verifyCreditCard();

    void setDefaultCreditCard();

    void updateCreditCard();

    void setAlias(String newAlias);
}
