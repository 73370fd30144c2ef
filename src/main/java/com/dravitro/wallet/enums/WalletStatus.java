/*
 * Maps wallet activity to codes 0 and 1, with a singleton Companion that resolves a code back to
 * its constant.
 */
package com.dravitro.wallet.enums;

public enum WalletStatus {
    INACTIVE(0),
    ACTIVE(1);

    public static final Companion Companion = new Companion();
    private final int code;

    WalletStatus(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Only 0 and 1 match. Any other code, such as 2, returns null.
         */
        public final WalletStatus fromCode(int code) {
            WalletStatus[] statuses = WalletStatus.values();
            int length = statuses.length;

            for (int i = 0; i < length; ++i) {
                WalletStatus status = statuses[i];
                if (status.getCode() == code) {
                    return status;
                }
            }

            return (WalletStatus) null;
        }
    }
}
