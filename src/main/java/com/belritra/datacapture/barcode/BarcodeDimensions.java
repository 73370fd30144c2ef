/*
 * Exposes a default scale and a default count, each cast to Number from DimensionProvider's
 * getValue result and then unboxed.
 */
package com.belritra.datacapture.barcode;

public final class BarcodeDimensions {

    /**
     * The int argument is ignored and only reaches the private constructor.
     */
    public BarcodeDimensions(int marker) {
        this();
    }

    public static final float getDefaultScale() {
        return ((Number) DimensionProvider.defaultScaleLazy().getValue()).floatValue();
    }

    public static int getDefaultCount() {
        return ((Number) DimensionProvider.defaultCountLazy().getValue()).intValue();
    }

    private BarcodeDimensions() {
    }
}
