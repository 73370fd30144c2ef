/*
 * Receives the status reached when a pending-transaction check ends.
 */
package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.enums.CheckPendingTransactionStatus;

public interface CheckPendingTransactionInterface {
    void onCheckPendingFinished(CheckPendingTransactionStatus status);
}
