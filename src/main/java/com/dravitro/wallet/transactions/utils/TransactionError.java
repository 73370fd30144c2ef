package com.dravitro.wallet.transactions.utils;

import com.dravitro.wallet.api.messages.enums.ErrorCode;

import java.io.Serializable;

/**
 * Why a payment flow stopped: the error code and the message shown for it.
 */
public class TransactionError implements Serializable {
    public ErrorCode errorCode;
    public String message;

    public TransactionError(ErrorCode errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
