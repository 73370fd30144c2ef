/*
 * The three modes the wallet can start in: normal, credit-card insertion, or external-card
 * insertion.
 */
package com.dravitro.wallet.gui.enums;

public enum WalletStartMode {
    NORMAL, INSERT_CREDIT_CARD, INSERT_EXTERNAL_CARD
}
