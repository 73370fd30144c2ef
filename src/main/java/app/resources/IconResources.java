/*
 * Holds two fixed resource identifiers as plain mutable static int fields.
 */
package app.resources;

public abstract class IconResources {

    public static int resourceIdUpper = 2131230842;

    public static int resourceIdLower = 2131230843;
}
