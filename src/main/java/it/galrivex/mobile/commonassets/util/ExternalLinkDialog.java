package it.galrivex.mobile.commonassets.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

/**
 * Asks before a web page's link leaves the app: the page's text for that link, and on confirmation
 * the browser opens the URL.
 */
public final class ExternalLinkDialog {

    private ExternalLinkDialog() {
    }

    public static Dialog create(final Activity activity, DialogBuilder dialogBuilder, String text, final String url) {
        return dialogBuilder.createConfirmDialog(activity, null, text, "Apri", "Annulla", (dialog, which) -> {
            Intent intent = IntentFactory.createBrowserIntent(activity, url);
            if (intent != null) {
                activity.startActivity(intent);
            }
        }, null);
    }
}
