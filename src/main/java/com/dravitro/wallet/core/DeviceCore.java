/*
 * Assembles the Device record describing this install, combining a persisted random identifier, a
 * model string, a display scale, the stored notification token and the in-memory wallet name and
 * change-device flag. The identifier, the validation string and the notification token live in
 * preferences, while walletName and changeDevice are held only in fields and start out as given to
 * the constructor (changeDevice false). Storing a notification token also dispatches
 * NOTIFICATION_TOKEN_CHANGED through the event manager.
 */
package com.dravitro.wallet.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dravitro.utils.managers.events.EventManager;
import com.dravitro.utils.managers.preferences.PreferencesManager;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.managers.events.Events;
import com.dravitro.wallet.managers.preferences.impl.DeviceIdentifierPreference;
import com.dravitro.wallet.managers.preferences.impl.DeviceValidationPreference;
import com.dravitro.wallet.managers.preferences.impl.NotificationTokenPreference;

import java.util.UUID;

public class DeviceCore {

    private static final String TAG = Device.class.getName();

    private Context context;

    private PreferencesManager preferencesManager;

    private EventManager eventManager;

    private String walletName;

    private boolean changeDevice;

    public DeviceCore(Context context, String walletName, PreferencesManager preferencesManager, EventManager eventManager) {
        this.context = context;
        this.walletName = walletName;
        this.preferencesManager = preferencesManager;
        this.eventManager = eventManager;
    }

    /**
     * Creates and stores a random UUID on the first call, so later calls and later instances
     * return the same value while the preference exists.
     */
    private String getDeviceIdentifier() {
        String deviceIdentifier = preferencesManager.retrieveString(new DeviceIdentifierPreference(), null);
        if (deviceIdentifier == null) {
            deviceIdentifier = UUID.randomUUID().toString();
            preferencesManager.store(deviceIdentifier, new DeviceIdentifierPreference());
        }
        Log.d(TAG, "getDeviceIdentifier(): " + deviceIdentifier);
        return deviceIdentifier;
    }

    /**
     * Produces "MODEL;BOARD;DEVICE;AppV_<versionName>", using 0.0 as the version when the package
     * lookup fails.
     */
    private String getDeviceModel() {
        String appVersion;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            appVersion = ";AppV_" + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = ";AppV_" + "0.0";
        }

        return Build.MODEL + ";" +
                Build.BOARD + ";" +
                Build.DEVICE + appVersion;
    }

    /**
     * Low and medium density give "1", high and xhigh give "2", and every other density, including
     * xxhigh and tvdpi, gives "3".
     */
    private String getScale() {
        switch (context.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                return "1";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "1";
            case DisplayMetrics.DENSITY_HIGH:
                return "2";
            case DisplayMetrics.DENSITY_XHIGH:
                return "2";
            default:
                return "3";
        }
    }

    /**
     * Every call reads preferences again, so a token stored after an earlier call appears in the
     * next Device.
     */
    public Device getDevice() {
        Device device = new Device();
        device.setAgent(1);
        device.setUuid(getDeviceIdentifier());
        device.setModel(getDeviceModel());
        device.setNotificationToken(getNotificationToken());
        device.setScale(getScale());
        device.setWalletName(walletName);
        device.setChangeDevice(changeDevice);
        return device;
    }

    public String getDeviceValidation() {
        // Returns an empty string when no validation has been stored.
        return preferencesManager.retrieveString(new DeviceValidationPreference(), "");
    }

    public String getNotificationToken(){
        return preferencesManager.retrieveString(new NotificationTokenPreference(), "");
    }

    public String getWalletName() {
        return walletName;
    }

    public boolean isChangeDevice() {
        return changeDevice;
    }

    public void setChangeDevice(boolean changeDevice) {
        this.changeDevice = changeDevice;
    }

    public void setDeviceValidation(String deviceValidation) {
        preferencesManager.store(deviceValidation, new DeviceValidationPreference());
    }

    public void setNotificationToken(String notificationToken) {
        preferencesManager.store(notificationToken, new NotificationTokenPreference());
        // Dispatched after the store, so handlers that read the token see the new value.
        eventManager.dispatchEvent(Events.NOTIFICATION_TOKEN_CHANGED.event);
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }
}
