/*
 * Names the activation states tracked for a device, from idle to active.
 */
package com.dravitro.wallet.domain.enums;

public enum HceDeviceStatus {
    IDLE,

    ACTIVATING,

    REACTIVATING,

    ACTIVABLE,

    ACTIVE,

    NOT_ACTIVABLE
}
