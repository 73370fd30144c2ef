/*
 * Declares the stored setting under key use_android_keystore, kept without any encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class UseAndroidKeystorePreference extends Preference {
    public UseAndroidKeystorePreference() {
        super("use_android_keystore", Encryption.NONE);
    }
}
