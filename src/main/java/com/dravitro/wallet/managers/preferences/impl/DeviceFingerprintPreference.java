/*
 * Declares the stored setting under key device_fingerprint, kept without any encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class DeviceFingerprintPreference extends Preference {
    public DeviceFingerprintPreference() {
        super("device_fingerprint", Encryption.NONE);
    }
}
