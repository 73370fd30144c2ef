/*
 * Declares the stored setting under key user_email_validation_status, which is kept without
 * encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class UserEmailValidationStatusPreference extends Preference {
    public UserEmailValidationStatusPreference() {
        super("user_email_validation_status", Encryption.NONE);
    }
}
