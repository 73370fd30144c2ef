/*
 * Pairs a Quadrilateral with an android Path, both fixed at construction. Only the public
 * constructor is reachable, and its int argument is ignored.
 */
package com.belritra.datacapture.barcode;

import android.graphics.Path;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;

public abstract class QuadrilateralPathHolder {
    private final Quadrilateral quadrilateral;
    private final Path path;

    public QuadrilateralPathHolder(Quadrilateral quadrilateral, Path path, int marker) {
        this(quadrilateral, path);
    }

    public final Quadrilateral getQuadrilateral() {
        return this.quadrilateral;
    }

    public final Path getPath() {
        return this.path;
    }

    /**
     * Stores both references as given, so null values are kept and returned by the getters.
     */
    private QuadrilateralPathHolder(Quadrilateral quadrilateral, Path path) {
        this.quadrilateral = quadrilateral;
        this.path = path;
    }
}
