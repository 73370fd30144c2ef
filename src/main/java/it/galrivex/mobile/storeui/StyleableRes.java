package it.galrivex.mobile.storeui;

import it.galrivex.mobile.R;

/**
 * Styleable arrays of the store rows and their attribute indexes as plain, non-final ints. The
 * price row (ItemTextLeftRight) reads its texts through the ItemPrice array.
 */
public abstract class StyleableRes {
    public static int[] ItemTitle = R.styleable.ItemTitle;
    public static int ItemTitle_pageTitle = R.styleable.ItemTitle_pageTitle;
    public static int ItemTitle_pageDescription = R.styleable.ItemTitle_pageDescription;
    public static int[] ItemPrice = R.styleable.ItemTextLeftRight;
    public static int ItemTextLeftRight_textLeft = R.styleable.ItemTextLeftRight_textLeft;
    public static int ItemTextLeftRight_textRight = R.styleable.ItemTextLeftRight_textRight;
    public static int[] ItemToolbarTextImage = R.styleable.ItemToolbarTextImage;
    public static int ItemToolbarTextImage_itemButtonTextImageTitle = R.styleable.ItemToolbarTextImage_itemButtonTextImageTitle;
    public static int ItemToolbarTextImage_itemButtonTextImageCard = R.styleable.ItemToolbarTextImage_itemButtonTextImageCard;
}
