/*
 * Declares the stored setting under key fingerprint_enabled, kept without any encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class FingerprintEnabledPreference extends Preference {
    public FingerprintEnabledPreference() {
        super("fingerprint_enabled", Encryption.NONE);
    }
}
