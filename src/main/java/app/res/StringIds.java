package app.res;

/**
 * Ids read as StringIds.name (the button themes among them); the fields are not final.
 */
public abstract class StringIds {
    public static int buttonTheme = R.style.buttonTheme;
    public static int buttonViewTheme = R.style.buttonViewTheme;
    public static int materialButtonTheme = R.style.materialButtonTheme;
    public static int themedButtonTheme = R.style.themedButtonTheme;
}
