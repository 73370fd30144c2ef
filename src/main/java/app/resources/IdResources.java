/*
 * Holds one fixed resource identifier as a mutable static int field.
 */
package app.resources;

public abstract class IdResources {

    public static int newInt = 2131296339;
}
