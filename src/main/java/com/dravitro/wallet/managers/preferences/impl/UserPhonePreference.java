/*
 * Declares the stored setting under key user_phone, kept without encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class UserPhonePreference extends Preference {
    public UserPhonePreference() {
        super("user_phone", Encryption.NONE);
    }
}
