package it.galrivex.mobile.appuni;

import it.galrivex.mobile.R;

/**
 * Styleable arrays and their attribute indexes as plain, non-final ints.
 */
public abstract class StyleableIds {
    public static int[] TextLinkItemView = R.styleable.TextLinkItemView;
    public static int TextLinkItemView_dtDescriptionTextLeft = R.styleable.TextLinkItemView_dtDescriptionTextLeft;
    public static int TextLinkItemView_dtDescriptionTextRight = R.styleable.TextLinkItemView_dtDescriptionTextRight;
    public static int[] ItemWithDropdown = R.styleable.ItemWithDropdown;
    public static int ItemWithDropdown_itemwithdropdown_lefttitle = R.styleable.ItemWithDropdown_itemwithdropdown_lefttitle;
    public static int ItemWithDropdown_itemwithdropdown_righttitle = R.styleable.ItemWithDropdown_itemwithdropdown_righttitle;
}
