package app.res;

/**
 * Colour ids read as ColorIds.name; the fields are not final.
 */
public abstract class ColorIds {
    public static int buttonBackgroundTint = R.color.buttonBackgroundTint;
    public static int buttonTint = R.color.buttonTint;
    public static int themed_button_background_tint = R.color.themed_button_background_tint;
}
