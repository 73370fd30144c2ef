/*
 * Declares the stored setting under key first_start, kept without encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class FirstStartPreference extends Preference {
    public FirstStartPreference() {
        super("first_start", Encryption.NONE);
    }
}
