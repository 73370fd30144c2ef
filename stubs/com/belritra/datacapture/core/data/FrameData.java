// Stand-in for the unserved barcode SDK: one camera frame, as the
// luminance (0..255) of each pixel, row by row.
package com.belritra.datacapture.core.data;

public class FrameData {
    private final int width;
    private final int height;
    private final byte[] luminance;

    public FrameData(int width, int height, byte[] luminance) {
        this.width = width;
        this.height = height;
        this.luminance = luminance;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public byte[] getLuminance() {
        return luminance;
    }
}
