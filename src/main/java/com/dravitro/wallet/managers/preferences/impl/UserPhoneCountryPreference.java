/*
 * Declares the stored setting under key user_phone_country, kept without any encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class UserPhoneCountryPreference extends Preference {
    public UserPhoneCountryPreference() {
        super("user_phone_country", Encryption.NONE);
    }
}
