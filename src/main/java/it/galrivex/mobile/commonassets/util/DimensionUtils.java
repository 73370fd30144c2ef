package it.galrivex.mobile.commonassets.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.TypedValue;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class DimensionUtils {
    /** Activities of a build that must not run (AppBuildConfig.isValid() false). */
    private static final Set<Activity> BLOCKED = Collections.newSetFromMap(new WeakHashMap<>());

    private DimensionUtils() {
    }

    /** The device's Android id, or "" where the device has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /** Closes an activity of a build that must not run, and keeps it closed (ensureActivity). */
    public static void register(Activity activity) {
        BLOCKED.add(activity);
        activity.finish();
    }

    public static void ensureActivity(Activity activity) {
        if (activity != null && BLOCKED.contains(activity)) {
            activity.finish();
        }
    }

    public static void release(Activity activity) {
        BLOCKED.remove(activity);
    }

    /**
     * Density-independent pixels to whole pixels on the context's display.
     */
    public static int dpToPx(float dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** The screen's height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
