/*
 * Declares the stored setting under key user_validation, kept without any encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class UserValidationPreference extends Preference {
    public UserValidationPreference() {
        super("user_validation", Encryption.NONE);
    }
}
