/*
 * Declares the stored setting under key user_profile_completed, kept without any encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class UserProfileCompletedPreference extends Preference {
    public UserProfileCompletedPreference() {
        super("user_profile_completed", Encryption.NONE);
    }
}
