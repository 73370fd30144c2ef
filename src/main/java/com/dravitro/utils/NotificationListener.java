/*
 * Callback for a tapped notification; it is Serializable so it can travel inside an intent extra
 * to the tap receiver.
 */
package com.dravitro.utils;

import java.io.Serializable;

public interface NotificationListener extends Serializable {
    public void notificationTapped(NotificationInfo info);
}
