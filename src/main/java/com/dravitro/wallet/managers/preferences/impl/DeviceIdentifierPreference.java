/*
 * Declares the stored setting under key device_identifier, kept without any encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class DeviceIdentifierPreference extends Preference {
    public DeviceIdentifierPreference() {
        super("device_identifier", Encryption.NONE);
    }
}
