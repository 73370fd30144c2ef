package app.battery;

import android.content.Context;

import it.galrivex.mobile.commonassets.model.ISirenEntity;

/** Checks the device's battery against the threshold that the backend's "battery" entity gives. */
public interface BatteryManager2 {

    void checkBatteryLevel(Context context, ISirenEntity batteryRoot);
}
