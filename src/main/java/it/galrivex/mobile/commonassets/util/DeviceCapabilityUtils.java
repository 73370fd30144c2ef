/*
 * Keeps a weak reference to the activity in front, set by register and cleared by unregister, so
 * that dpToPx(int) converts with that activity's display metrics and falls back to the system's
 * when none is held. Other helpers check for telephony, show the scan-unavailable toast and hide
 * the soft keyboard for whatever activity a context wraps.
 */
package it.galrivex.mobile.commonassets.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * What the device can do (telephony, camera scanning, its screen density) and the keyboard. The
 * activity in front registers itself, so that conversions without a context use its screen.
 */
public final class DeviceCapabilityUtils {

    /**
     * Weak, so a registered activity can still be collected once it is gone; the reference object
     * itself is never null, only what it holds.
     */
    private static WeakReference<Activity> current = new WeakReference<>(null);

    private DeviceCapabilityUtils() {
    }

    public static void register(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public static void unregister(Activity activity) {
        // Compared by identity, so a late unregister from an older activity leaves a newer one
        // registered: A registers, B registers, A unregisters, and B is still held.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }

    public static boolean hasTelephony(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** Tells the user that this device cannot scan codes with its camera; typing a code still works. */
    public static void notifyScanUnavailable(Activity activity) {
        Toast.makeText(activity, activity.getString(it.galrivex.mobile.R.string.scan_unavailable), Toast.LENGTH_LONG).show();
    }

    /**
     * Does nothing beyond showing the same toast as notifyScanUnavailable.
     */
    public static void apply(Activity activity) {
        notifyScanUnavailable(activity);
    }

    public static void hideKeyboard(Context context) {
        // Unwraps wrapper contexts, such as a themed wrapper around an activity, until an Activity
        // is found; a context that wraps none makes the method return without doing anything.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view's window token still identifies the window whose
        // keyboard is hidden.
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    public static int dpToPx(int dp) {
        Activity activity = current.get();
        DisplayMetrics metrics = activity != null
                ? activity.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
        // Rounded to the nearest pixel: 16 dp at density 2.625 gives 42 px.
        return Math.round(dp * metrics.density);
    }

    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
