/*
 * Declares the stored setting under key user_id, kept without encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class UserIdPreference extends Preference {
    public UserIdPreference() {
        super("user_id", Encryption.NONE);
    }
}
