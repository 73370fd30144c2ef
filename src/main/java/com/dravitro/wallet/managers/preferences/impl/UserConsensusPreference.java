/*
 * Declares the stored setting under key user_consensus, kept without encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class UserConsensusPreference extends Preference {
    public UserConsensusPreference() {
        super("user_consensus", Encryption.NONE);
    }
}
