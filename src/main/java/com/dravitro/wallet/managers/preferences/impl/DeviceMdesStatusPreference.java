/*
 * Declares the stored setting under key device_mdes_status, kept without any encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class DeviceMdesStatusPreference extends Preference {
    public DeviceMdesStatusPreference() {
        super("device_mdes_status", Encryption.NONE);
    }
}
