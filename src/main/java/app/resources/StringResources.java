/*
 * Exposes three string resource identifiers from the R class as mutable static int fields.
 */
package app.resources;

public abstract class StringResources {

    public static int resourceIdTitle = R.string.leftMenu_title;

    public static int resourceIdSubtitle = R.string.leftMenu_subtitle;

    public static int provideResourceIdLower = R.string.privacy_description;
}
