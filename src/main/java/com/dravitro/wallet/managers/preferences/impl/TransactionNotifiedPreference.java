/*
 * Declares the stored setting under key transaction_notified, kept without any encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class TransactionNotifiedPreference extends Preference {
    public TransactionNotifiedPreference() {
        super("transaction_notified", Encryption.NONE);
    }
}
