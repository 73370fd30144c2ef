/*
 * Contract for starting a contactless payment with a card and for asking whether that mode is
 * active.
 */
package com.dravitro.wallet.gui.interfaces;

import com.dravitro.wallet.domain.CreditCard;

public interface ContactlessPaymentWallet {

    void payContactless(CreditCard creditCard);

    boolean isInContactlessPaymentMode();
}
