package it.galrivex.mobile.commonassets;

/**
 * Dimension ids as plain ints; the fields are not final.
 */
public abstract class DimenIds {
     public static int marginSmall = 2131165337;
     public static int marginLarge = 2131165338;
}
