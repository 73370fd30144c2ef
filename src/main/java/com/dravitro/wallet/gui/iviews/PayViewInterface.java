/*
 * View for the payment screen: it receives the cards to choose from and is then told when a
 * payment starts, completes, or fails with a TransactionError.
 */
package com.dravitro.wallet.gui.iviews;

import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.gui.framework.ViewInterface;
import com.dravitro.wallet.transactions.utils.TransactionError;

import java.util.List;

public interface PayViewInterface extends ViewInterface {

    void setCreditCardFromList(List<CreditCard> creditCards);

    void paymentStarted();

    void paymentCompleted();

    void paymentFailed(TransactionError error);

    void refuseTransaction(boolean refuseResetTransaction);
}
