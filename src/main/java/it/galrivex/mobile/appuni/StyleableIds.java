/*
 * Each field is set once, when the class is first loaded, from the matching R.styleable entry: the
 * array fields are attribute sets for obtaining styled attributes, and each int field is an index
 * into the values obtained with its own array. Because the fields are not final they are not
 * compile-time constants, and any reassignment is seen by every later reader.
 */
package it.galrivex.mobile.appuni;

import it.galrivex.mobile.R;

/**
 * Styleable arrays and their attribute indexes as plain, non-final ints.
 */
public abstract class StyleableIds {
    /**
     * The array field is the same array object as R.styleable.TextLinkItemView, not a copy, so
     * writing into its elements changes R's array too.
     */
    public static int[] TextLinkItemView = R.styleable.TextLinkItemView;
    /**
     * An index is only valid with its own array: this one reads the left description from values
     * obtained with TextLinkItemView, and used with another array it would read an unrelated
     * attribute.
     */
    public static int TextLinkItemView_dtDescriptionTextLeft = R.styleable.TextLinkItemView_dtDescriptionTextLeft;
    public static int TextLinkItemView_dtDescriptionTextRight = R.styleable.TextLinkItemView_dtDescriptionTextRight;
    public static int[] ItemWithDropdown = R.styleable.ItemWithDropdown;
    public static int ItemWithDropdown_itemwithdropdown_lefttitle = R.styleable.ItemWithDropdown_itemwithdropdown_lefttitle;
    public static int ItemWithDropdown_itemwithdropdown_righttitle = R.styleable.ItemWithDropdown_itemwithdropdown_righttitle;
    public static int[] TextLeftImageItemView = R.styleable.TextLeftImageItemView;
    public static int TextLeftImageItemView_tliThumb = R.styleable.TextLeftImageItemView_tliThumb;
    public static int TextLeftImageItemView_tliTitleText = R.styleable.TextLeftImageItemView_tliTitleText;
    public static int TextLeftImageItemView_tliDescriptionText = R.styleable.TextLeftImageItemView_tliDescriptionText;
    public static int TextLeftImageItemView_tliSubDescriptionText = R.styleable.TextLeftImageItemView_tliSubDescriptionText;
    public static int TextLeftImageItemView_tliFooterText = R.styleable.TextLeftImageItemView_tliFooterText;
    public static int[] ActionItemView = R.styleable.ActionItemView;
    public static int ActionItemView_aDescriptionText = R.styleable.ActionItemView_aDescriptionText;
    public static int ActionItemView_aThumb = R.styleable.ActionItemView_aThumb;
    public static int[] SearchOverlay = R.styleable.SearchOverlay;
    public static int SearchOverlay_soText = R.styleable.SearchOverlay_soText;
    public static int SearchOverlay_soThumb = R.styleable.SearchOverlay_soThumb;
    /**
     * SestinaItemView has the most attributes, eight; a new attribute needs both its entry in R
     * and a field here before code can reach it through this class.
     */
    public static int[] SestinaItemView = R.styleable.SestinaItemView;
    public static int SestinaItemView_stsItemDescriptionText = R.styleable.SestinaItemView_stsItemDescriptionText;
    public static int SestinaItemView_stsItemSubDescriptionText = R.styleable.SestinaItemView_stsItemSubDescriptionText;
    public static int SestinaItemView_stsItemThumb = R.styleable.SestinaItemView_stsItemThumb;
    public static int SestinaItemView_stsItemThumbWidth = R.styleable.SestinaItemView_stsItemThumbWidth;
    public static int SestinaItemView_stsItemThumbHeigth = R.styleable.SestinaItemView_stsItemThumbHeigth;
    public static int SestinaItemView_stsItemThumbOtherPromotion = R.styleable.SestinaItemView_stsItemThumbOtherPromotion;
    public static int SestinaItemView_stsItemThumbTypePromotion = R.styleable.SestinaItemView_stsItemThumbTypePromotion;
    public static int SestinaItemView_stsItemThumbLabelNoStock = R.styleable.SestinaItemView_stsItemThumbLabelNoStock;
}
