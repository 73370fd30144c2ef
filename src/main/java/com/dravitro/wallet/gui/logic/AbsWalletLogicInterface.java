/*
 * Declares what a credit card list screen asks of its logic: actions on a single card (edit,
 * delete, select, verify, make default, update), reading the current card list, and a refresh that
 * takes the wallet fragment's listener.
 */
package com.dravitro.wallet.gui.logic;

import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.gui.fragments.base.AbsWalletFragment;
import com.dravitro.wallet.gui.framework.LogicInterface;

import java.util.List;

public interface AbsWalletLogicInterface extends LogicInterface {

    void editCreditCard(CreditCard creditCard);

    void deleteCreditCard(CreditCard creditCard);

    void selectCreditCard(CreditCard creditCard);

    boolean hideItemActions();

    List<CreditCard> getCreditCards();

    void refreshCreditCards(AbsWalletFragment.RefreshListener refreshListener);

    void setDefaultCreditCard(CreditCard creditCard);

    void verifyCreditCard(CreditCard creditCard);

    void updateCreditCard(CreditCard creditCard);
}
