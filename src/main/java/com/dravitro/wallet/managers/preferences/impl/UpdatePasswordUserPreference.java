/*
 * Declares the stored setting under key update_password_user, kept with encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class UpdatePasswordUserPreference extends Preference {
    public UpdatePasswordUserPreference() {
        super("update_password_user", Encryption.ENCRYPTED);
    }
}
