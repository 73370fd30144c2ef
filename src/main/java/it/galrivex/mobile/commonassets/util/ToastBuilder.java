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

    /** The offline toast; a plain long toast unless the builder has its own. */
    default Toast showOfflineToast(Context context, String message) {
        return makeLongToast(context, message);
    }

    default Toast showFailureToast(Context context, String message) {
        return makeLongToast(context, message);
    }

    default Toast showSuccessToast(Context context, String message) {
        return makeLongToast(context, message);
    }
}
