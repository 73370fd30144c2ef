/*
 * Keeps text style resource ids as integer literals, plus dialogTag, a view id read from R; none
 * is final, so any assignment elsewhere changes the value for every reader.
 */
package it.galrivex.mobile.commonassets;

public abstract class TextStyleIds {
     public static int textStyle020 = 2131886112;
     public static int textStyle036 = 2131886134;
     public static int textStyle05B = 2131886171;
     public static int textStyle06D = 2131886189;
     public static int textStyle06F = 2131886191;
     public static int textStyle070 = 2131886192;
     public static int textStyle071 = 2131886193;
     public static int textStyle072 = 2131886194;
     public static int textStyle073 = 2131886195;
     public static int textStyle0F8 = 2131886328;
     public static int textStyle0F9 = 2131886329;

     public static int dialogTag = it.galrivex.mobile.R.id.dialogTag;
}
