package it.galrivex.mobile.commonassets.binding;

/**
 * The app's style constants by name: its resource ids, and the values of the server's
 * "constants" entity, which override them.
 */
public interface StyleSheet {

    /** The resource id of that name, or 0. */
    int getResourceId(String name);

    /** The server's constant of that name, or the fallback. */
    String getConstant(String name, String fallback);
}
