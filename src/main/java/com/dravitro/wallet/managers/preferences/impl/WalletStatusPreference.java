package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

/**
 * The wallet status is kept per user.
 */
public class WalletStatusPreference extends Preference {
    public WalletStatusPreference(String userId) {
        super("wallet_status_" + userId, Encryption.NONE);
    }
}
