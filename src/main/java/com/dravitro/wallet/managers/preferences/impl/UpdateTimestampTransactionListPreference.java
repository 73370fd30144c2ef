/*
 * Declares the stored setting under key update_timestamp_transaction_list, which is kept without
 * any encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class UpdateTimestampTransactionListPreference extends Preference {
    public UpdateTimestampTransactionListPreference() {
        super("update_timestamp_transaction_list", Encryption.NONE);
    }
}
