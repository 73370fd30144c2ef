/*
 * Wallet card list logic extended with a handler for a tapped card.
 */
package com.dravitro.wallet.gui.logic;

import com.dravitro.wallet.domain.CreditCard;

public interface ConadSelectCardWalletLogicInterface extends AbsWalletLogicInterface {

    void onCardTapped(CreditCard creditCard);
}
