/*
 * Declares the stored setting under key pin_validation, kept without encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class PinValidationPreference extends Preference {
    public PinValidationPreference() {
        super("pin_validation", Encryption.NONE);
    }
}
