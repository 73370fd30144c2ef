/*
 * Creates long-duration toasts from plain text; all three methods build the same Toast and none of
 * them shows it, leaving show() to the caller.
 */
package it.galrivex.mobile.commonassets.util;

import android.content.Context;
import android.widget.Toast;

import javax.inject.Inject;

public class SimpleToastBuilder implements ToastBuilder {

    @Inject
    public SimpleToastBuilder() {
    }

    @Override
    public Toast makeLongToast(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_LONG);
    }

    @Override
    public Toast makeLongToastVariantB(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_LONG);
    }

    @Override
    public Toast makeLongToastVariantC(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_LONG);
    }
}
