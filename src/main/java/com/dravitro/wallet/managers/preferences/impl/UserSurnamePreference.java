/*
 * Declares the stored setting under key user_surname, kept without encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class UserSurnamePreference extends Preference {
    public UserSurnamePreference() {
        super("user_surname", Encryption.NONE);
    }
}
