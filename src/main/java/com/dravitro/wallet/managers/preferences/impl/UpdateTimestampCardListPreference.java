/*
 * Declares the stored setting under key update_timestamp_card_list, which is kept without
 * encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class UpdateTimestampCardListPreference extends Preference {
    public UpdateTimestampCardListPreference() {
        super("update_timestamp_card_list", Encryption.NONE);
    }
}
