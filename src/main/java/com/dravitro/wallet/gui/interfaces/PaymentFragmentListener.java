/*
 * Extends FragmentListener with three payment outcomes: a transaction error, an error carrying a
 * transaction status, or success.
 */
package com.dravitro.wallet.gui.interfaces;

import com.dravitro.wallet.domain.enums.TransactionStatus;
import com.dravitro.wallet.gui.framework.FragmentListener;
import com.dravitro.wallet.transactions.utils.TransactionError;

public interface PaymentFragmentListener extends FragmentListener {

    void onTransactionError(TransactionError transactionError);

    void onTransactionStatusError(TransactionStatus status);

    void onSuccess();

}
