package app.res;

/**
 * Style ids read as StyleIds.name; the fields are not final.
 */
public abstract class StyleIds {
    public static int buttonTheme = R.style.buttonTheme;
    public static int themed_button = R.style.themed_button;
}
