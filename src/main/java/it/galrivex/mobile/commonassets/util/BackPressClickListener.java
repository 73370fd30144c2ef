/*
 * Whatever button is clicked, this dialog listener ignores its index and calls onBackPressed on
 * the held activity, so the button acts like the system back key.
 */
package it.galrivex.mobile.commonassets.util;

import android.app.Activity;
import android.content.DialogInterface;

public class BackPressClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public BackPressClickListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.onBackPressed();
    }
}
