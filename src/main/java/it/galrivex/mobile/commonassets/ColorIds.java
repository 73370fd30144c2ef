package it.galrivex.mobile.commonassets;

/**
 * Color id as a plain int; the field is not final.
 */
public abstract class ColorIds {
     public static int primaryColor = 2131034114;
}
