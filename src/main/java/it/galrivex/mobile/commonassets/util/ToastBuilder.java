package it.galrivex.mobile.commonassets.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes the app's long toasts.
 */
public interface ToastBuilder {

    Toast makeLongToast(Context context, String text);

    Toast makeLongToastVariantB(Context context, String text);

    Toast makeLongToastVariantC(Context context, String text);
}
