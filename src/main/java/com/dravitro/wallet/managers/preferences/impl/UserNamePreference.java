/*
 * Declares the stored setting under key user_name, kept without encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class UserNamePreference extends Preference {
    public UserNamePreference() {
        super("user_name", Encryption.NONE);
    }
}
