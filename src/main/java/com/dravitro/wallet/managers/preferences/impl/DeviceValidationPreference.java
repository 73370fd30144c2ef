/*
 * Declares the stored setting under key device_validation, kept without any encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class DeviceValidationPreference extends Preference {
    public DeviceValidationPreference() {
        super("device_validation", Encryption.NONE);
    }
}
