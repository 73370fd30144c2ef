/*
 * Declares the stored setting under key local_key_user_validation, which is kept with encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class LocalKeyUserValidationPreference extends Preference {
    public LocalKeyUserValidationPreference() {
        super("local_key_user_validation", Encryption.ENCRYPTED);
    }
}
