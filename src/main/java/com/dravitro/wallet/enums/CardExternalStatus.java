/*
 * Pairs each external card status with an integer code and looks constants up by code through a
 * singleton Companion holder.
 */
package com.dravitro.wallet.enums;

public enum CardExternalStatus {
    CUSTOMER(1),
    INTERNATIONAL(0);

    public static final Companion Companion = new Companion();
    private final int code;

    CardExternalStatus(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Scans every constant for a matching code. An unknown code such as 5 returns null, so
         * callers must check the result.
         */
        public final CardExternalStatus fromCode(int code) {
            CardExternalStatus[] statuses = CardExternalStatus.values();
            int length = statuses.length;

            for (int i = 0; i < length; ++i) {
                CardExternalStatus status = statuses[i];
                if (status.getCode() == code) {
                    return status;
                }
            }

            return (CardExternalStatus) null;
        }
    }
}
