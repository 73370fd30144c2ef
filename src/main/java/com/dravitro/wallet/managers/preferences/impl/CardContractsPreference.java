/*
 * Declares the stored setting under key card_contracts, kept without encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class CardContractsPreference extends Preference {
    public CardContractsPreference() {
        super("card_contracts", Encryption.NONE);
    }
}
