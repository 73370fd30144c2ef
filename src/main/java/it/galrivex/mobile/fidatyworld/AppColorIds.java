package it.galrivex.mobile.fidatyworld;

import it.galrivex.mobile.R;

/**
 * Colour ids of the fidaty world's screens.
 */
public abstract class AppColorIds {
    public static int colorPrimary = R.color.colorPrimary;
    public static int colorPrimaryDark = R.color.colorPrimaryDark;
    public static int galrivex_gray = R.color.galrivex_gray;
}
