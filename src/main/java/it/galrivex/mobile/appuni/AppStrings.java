package it.galrivex.mobile.appuni;

import it.galrivex.mobile.R;

/**
 * String ids as plain, non-final ints.
 */
public abstract class AppStrings {
    public static int notification_error_ssl_cert_invalid = R.string.notification_error_ssl_cert_invalid;
}
