/*
 * Preference under the key "fingerprint_token_iv", kept with Encryption.NONE instead of the
 * default ENCRYPTED mode.
 */
package com.dravitro.utils.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class FingerprintTokenIVPreference extends Preference {
    public FingerprintTokenIVPreference() {
        super("fingerprint_token_iv", Encryption.NONE);
    }
}
