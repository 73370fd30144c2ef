package it.galrivex.mobile.appuni;

import it.galrivex.mobile.R;

/**
 * Colour ids as plain, non-final ints.
 */
public abstract class AppColors {
    // Generation A's personal details form: enabled and disabled fields.
    public static int colorPrimary = R.color.colorPrimary;
    public static int colorPrimaryDark = R.color.colorPrimaryDark;
    public static int galrivex_gray = R.color.galrivex_gray;
}
