/*
 * Gives the default icon size, text size, stroke width and corner radius as ints. Each is read
 * from DefaultSizeDelegates and narrowed with intValue, so a value of 2.7 becomes 2.
 */
package com.belritra.datacapture.barcode;

public final class DefaultSizes {

    /**
     * The int argument is ignored, and this only runs the private no-argument constructor.
     */
    public DefaultSizes(int i) {
        this();
    }

    public static final int getDefaultIconSize() {
        return ((Number) DefaultSizeDelegates.iconSize().getValue()).intValue();
    }

    public static final int getDefaultTextSize() {
        return ((Number) DefaultSizeDelegates.textSize().getValue()).intValue();
    }

    public static final int getDefaultStrokeWidth() {
        return ((Number) DefaultSizeDelegates.strokeWidth().getValue()).intValue();
    }

    public static final int getDefaultCornerRadius() {
        return ((Number) DefaultSizeDelegates.cornerRadius().getValue()).intValue();
    }

    private DefaultSizes() {}
}
