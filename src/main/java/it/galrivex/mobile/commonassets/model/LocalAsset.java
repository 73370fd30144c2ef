/*
 * Enumerates the two built-in local assets, each pairing an href path with a class name that
 * SirenLink uses to build and recognise local links.
 */
package it.galrivex.mobile.commonassets.model;

public enum LocalAsset {

    loader("local/loader/", "loaderLocalClass"),
    error("local/error/", "errorLocalClass");

    public final String path;

    public final String localClass;

    LocalAsset(String path, String localClass) {
        this.path = path;
        this.localClass = localClass;
    }

    /**
     * Builds a new array on every call, in declaration order.
     */
    public static LocalAsset[] all() {
        return new LocalAsset[] { loader, error };
    }

    public String getLocalClass() {
        return localClass;
    }

    public String getPath() {
        return this.path;
    }
}
