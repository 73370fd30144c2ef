package app.res;

import it.galrivex.mobile.R;

/**
 * Styleable attribute ids as plain, non-final fields, named as the code reads them.
 */
public abstract class AttrIds {
    public static int[] textViewWithFont = R.styleable.textViewWithFont;
    public static int textViewWithFontStyle = R.styleable.textViewWithFont_galrivexFontStyle;
    public static int[] buttonWithFont = R.styleable.buttonWithFont;
    public static int buttonWithFontStyle = R.styleable.buttonWithFont_galrivexFontStyle;
}
