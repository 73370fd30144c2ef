package it.galrivex.mobile.commonassets.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The OK of an error that leaves the activity with nothing to show (its start link failed, or the
 * server's message ends the flow): it closes the activity.
 */
public class ErrorDialogClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public ErrorDialogClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
