package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.domain.Transaction;

import java.util.List;

/**
 * Receives a list of transactions on success, or an error code and message.
 */
public interface TransactionsCallback {
    void onSuccess(List<Transaction> transactions);

    void onError(ErrorCode errorCode, String message);
}
