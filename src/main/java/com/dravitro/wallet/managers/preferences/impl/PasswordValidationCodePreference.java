/*
 * Declares the stored setting under key password_validation_code, which is kept with encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class PasswordValidationCodePreference extends Preference {
    public PasswordValidationCodePreference() {
        super("password_validation_code", Encryption.ENCRYPTED);
    }
}
