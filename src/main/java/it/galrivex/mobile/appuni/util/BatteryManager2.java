package it.galrivex.mobile.appuni.util;

import android.content.Context;

import it.galrivex.mobile.commonassets.model.ISirenEntity;

/**
 * Warns when the battery is below the level that the "battery" entity names.
 */
public interface BatteryManager2 {

    void checkBatteryLevel(Context context, ISirenEntity batteryRoot);
}
