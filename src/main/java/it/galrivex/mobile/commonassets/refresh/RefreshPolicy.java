package it.galrivex.mobile.commonassets.refresh;

import android.content.Context;

import it.galrivex.mobile.R;

/**
 * Whether the screen under a newly opened popup is refreshed (the app's setting
 * refresh_foreground_on_popup).
 */
public final class RefreshPolicy {

    private RefreshPolicy() {
    }

    public static boolean isEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.refresh_foreground_on_popup);
    }
}
