/*
 * Holds one fixed resource identifier as a mutable static int field.
 */
package app.resources;

public abstract class LayoutResources {

    public static int parentLayoutResourcesId = 2131492896;
}
