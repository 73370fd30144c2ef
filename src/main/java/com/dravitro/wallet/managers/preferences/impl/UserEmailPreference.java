/*
 * Declares the stored setting under key user_email, kept without encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class UserEmailPreference extends Preference {
    public UserEmailPreference() {
        super("user_email", Encryption.NONE);
    }
}
