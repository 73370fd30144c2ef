/*
 * Declares the stored setting under key remember_me, kept without encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class RememberMePreference extends Preference {
    public RememberMePreference() {
        super("remember_me", Encryption.NONE);
    }
}
