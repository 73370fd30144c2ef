package it.galrivex.mobile.commonassets;

import it.galrivex.mobile.R;

/**
 * Color id as a plain int; the field is not final.
 */
public abstract class ColorIds {
     public static int primaryColor = 2131034114;
    public static int statusColor = R.color.statusColor;
    public static int defaultStatusColor = R.color.defaultStatusColor;
}
