/*
 * Declares the stored setting under key drop_credit_card_table, kept without any encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class DropCreditCardTablePreference extends Preference {
    public DropCreditCardTablePreference() {
        super("drop_credit_card_table", Encryption.NONE);
    }
}
