/*
 * Declares the stored setting under key user_phone_validation_status, which is kept without
 * encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class UserPhoneValidationStatusPreference extends Preference {
    public UserPhoneValidationStatusPreference() {
        super("user_phone_validation_status", Encryption.NONE);
    }
}
