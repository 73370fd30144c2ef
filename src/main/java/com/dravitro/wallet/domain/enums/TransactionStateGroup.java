package com.dravitro.wallet.domain.enums;

/**
 * Groups of transaction status ids, as the transaction list filters them.
 */
public enum TransactionStateGroup {
    ALL(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}),
    PENDING(new int[]{0, 1, 2, 6});

    public final int[] states;

    TransactionStateGroup(int[] states) {
        this.states = states;
    }
}
