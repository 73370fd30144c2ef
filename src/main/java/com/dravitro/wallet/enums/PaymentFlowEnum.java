package com.dravitro.wallet.enums;

/**
 * Which instrument and transaction cores the SDK builds.
 */
public enum PaymentFlowEnum {
    STANDARD,
    XPAY
}
