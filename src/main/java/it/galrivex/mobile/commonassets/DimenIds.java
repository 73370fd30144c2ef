package it.galrivex.mobile.commonassets;

import it.galrivex.mobile.R;

/**
 * Dimension ids as plain ints; the fields are not final.
 */
public abstract class DimenIds {
     public static int marginSmall = 2131165337;
     public static int marginLarge = 2131165338;
    public static int barcodeCardElevation = R.dimen.barcodeCardElevation;
    public static int cardHeaderHorizontalPadding = R.dimen.cardHeaderHorizontalPadding;
    public static int cardItemPadding = R.dimen.cardItemPadding;
    public static int cardPadding = R.dimen.cardPadding;
    public static int editTextWithActionMargin = R.dimen.editTextWithActionMargin;
    public static int fitImageMargin = R.dimen.fitImageMargin;
    public static int horizontalSpacing = R.dimen.horizontalSpacing;
    public static int standardSpacing = R.dimen.standardSpacing;
    public static int titlePadding = R.dimen.titlePadding;
}
