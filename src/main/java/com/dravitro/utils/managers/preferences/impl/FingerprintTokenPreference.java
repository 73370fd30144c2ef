/*
 * Preference under the key "fingerprint_token", kept with the FINGERPRINT encryption mode instead
 * of the default ENCRYPTED.
 */
package com.dravitro.utils.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class FingerprintTokenPreference extends Preference {
    public FingerprintTokenPreference() {
        super("fingerprint_token", Encryption.FINGERPRINT);
    }
}
