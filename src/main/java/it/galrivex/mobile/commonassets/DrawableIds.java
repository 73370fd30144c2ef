package it.galrivex.mobile.commonassets;

/**
 * Drawable id as a plain int; the field is not final.
 */
public abstract class DrawableIds {
     public static int icon = 2130837540;
}
