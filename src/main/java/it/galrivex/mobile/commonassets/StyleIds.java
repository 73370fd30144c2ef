package it.galrivex.mobile.commonassets;

/**
 * Theme id as a plain int; the field is not final.
 */
public abstract class StyleIds {
     public static int themeMain = 2131951627;
    public static int GalrivexScannerTheme = it.galrivex.mobile.R.style.GalrivexScannerTheme;
}
