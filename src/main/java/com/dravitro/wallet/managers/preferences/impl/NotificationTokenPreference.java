/*
 * Declares the stored setting under key notification_token, kept without any encryption.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class NotificationTokenPreference extends Preference {
    public NotificationTokenPreference() {
        super("notification_token", Encryption.NONE);
    }
}
