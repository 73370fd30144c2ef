/*
 * Holds an android Path that is fixed at construction. The int argument of the public constructor
 * is ignored.
 */
package com.belritra.datacapture.barcode;

import android.graphics.Path;

public abstract class PathContainer {
    private final Path path;

    public PathContainer(Path path, int marker) {
        this(path);
    }

    public final Path getPath() {
        return this.path;
    }

    private PathContainer(Path path) {
        this.path = path;
    }
}
