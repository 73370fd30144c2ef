/*
 * Maps wallet states to codes 0 to 2 and resolves them back through a singleton Companion.
 * INACTIVE is 2 here, whereas it is 0 in WalletStatus.
 */
package com.dravitro.wallet.enums;

public enum WalletStatusAPI {
    ERROR(0),
    ACTIVE(1),
    INACTIVE(2);

    public static final Companion Companion = new Companion();
    private final int code;

    WalletStatusAPI(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Never returns null: an unmatched code such as 7 falls back to ERROR, the same constant
         * that code 0 maps to.
         */
        public final WalletStatusAPI fromCode(int code) {
            WalletStatusAPI[] statuses = WalletStatusAPI.values();
            int length = statuses.length;

            for (int i = 0; i < length; ++i) {
                WalletStatusAPI status = statuses[i];
                if (status.getCode() == code) {
                    return status;
                }
            }

            return ERROR;
        }
    }
}
