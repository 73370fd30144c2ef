/*
 * The three ask methods each hand the screen a listener through which it returns the PIN, CVV or
 * 3-D Secure outcome to the flow. The four payment methods report how the flow ended.
 */
package com.dravitro.wallet.transactions.interfaces;

import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.interfaces.AuthorizationListener;
import com.dravitro.wallet.transactions.utils.TransactionError;

/**
 * What the payment flow asks of its screen, and how it tells the end.
 */
public interface TransactionFlowListener {
    void askPin(Transaction transaction, AuthorizationListener listener);

    void askCv2(Transaction transaction, CreditCard creditCard, Cv2Listener listener);

    void ask3ds(Transaction transaction, String webUrl, String returnUrl, WebPageListener listener);

    void paymentCompleted(Transaction transaction);

    void paymentFailed(TransactionError error, Transaction transaction);

    /**
     * Unlike the other endings, a refusal carries no transaction.
     */
    void paymentRefused(TransactionError error);

    void paymentTimeout(Transaction transaction);
}
