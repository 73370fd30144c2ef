/*
 * Callback contract, on top of FragmentListener, for a payment screen to report success, a
 * TransactionError, or a failing TransactionStatus to its host.
 */
package com.dravitro.slplugin.interfaces;

import com.dravitro.wallet.domain.enums.TransactionStatus;
import com.dravitro.wallet.gui.framework.FragmentListener;
import com.dravitro.wallet.transactions.utils.TransactionError;

public interface PaymentFragmentListener extends FragmentListener {

    void onSuccess();

    void onTransactionError(TransactionError error);

    void onTransactionStatusError(TransactionStatus status);

}
