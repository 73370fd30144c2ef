/*
 * Declares the stored setting under key local_key_password, kept with encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class LocalKeyPasswordPreference extends Preference {
    public LocalKeyPasswordPreference() {
        super("local_key_password", Encryption.ENCRYPTED);
    }
}
