package it.galrivex.mobile.commonassets.settings;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's motion settings: whether the user turned animations off.
 */
public final class MotionSettings {

    private MotionSettings() {
    }

    /** Whether moving content should stay still: the system's animator duration scale is 0. */
    public static boolean isAutoScrollDisabled(Context context) {
        return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
    }
}
