/*
 * Declares the stored setting under key version, kept without encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class VersionPreference extends Preference {
    public VersionPreference() {
        super("version", Encryption.NONE);
    }
}
