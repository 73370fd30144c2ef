/*
 * Declares the stored setting under key jiffy_authorization_token, which is kept with encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class JiffyAuthorizationTokenPreference extends Preference {
    public JiffyAuthorizationTokenPreference() {
        super("jiffy_authorization_token", Encryption.ENCRYPTED);
    }
}
