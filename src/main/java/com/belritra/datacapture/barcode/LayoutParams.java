/*
 * Holds the values of a layout: an enabled flag, two Size2 values, left and top offsets, and
 * spacing. All of them are fixed at construction and read back through getters.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.core.common.geometry.Size2;

public final class LayoutParams {
    private final boolean enabled;
    private final Size2 bounds;
    private final float left;
    private final float top;
    private final float spacing;

    private final Size2 size;

    /**
     * The int argument is ignored; this constructor forwards to the private one.
     */
    public LayoutParams(boolean enabled, Size2 bounds, float left, float top, float spacing, Size2 size, int marker) {
        this(enabled, bounds, left, top, spacing, size);
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final float getSpacing() {
        return this.spacing;
    }

    public final float getLeft() {
        return this.left;
    }

    public final float getTop() {
        return this.top;
    }

    public final Size2 getSize() {
        return this.size;
    }

    public final Size2 getBounds() {
        return this.bounds;
    }

    /**
     * Stores each argument as given. Null sizes and negative or zero offsets or spacing are kept
     * without change.
     */
    private LayoutParams(boolean enabled, Size2 bounds, float left, float top, float spacing, Size2 size) {
        this.enabled = enabled;
        this.bounds = bounds;
        this.left = left;
        this.top = top;
        this.spacing = spacing;
        this.size = size;
    }
}
