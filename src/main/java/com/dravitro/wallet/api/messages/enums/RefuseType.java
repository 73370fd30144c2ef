package com.dravitro.wallet.api.messages.enums;

/**
 * Why the user refuses a transaction, with the code the abuse report sends.
 */
public enum RefuseType {
    UNKNOWN_TRANSACTION(1),
    WRONG_AMOUNT(2),
    UNKNOWN_MERCHANT(3),
    GENERIC(4);

    public final int code;

    RefuseType(int code) {
        this.code = code;
    }
}
