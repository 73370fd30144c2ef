/*
 * Declares the stored setting under key password_verification_string, which is kept without
 * encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class PasswordVerificationStringPreference extends Preference {
    public PasswordVerificationStringPreference() {
        super("password_verification_string", Encryption.NONE);
    }
}
