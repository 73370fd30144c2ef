/*
 * Wraps an image format, a width, a height and an array of planes, and hands them back through the
 * ImageBuffer getters. getPlane and getPlaneCount both read the stored array through getPlanes.
 * getCopy builds a second instance from the same dimensions and format, after giving each plane a
 * freshly allocated direct buffer.
 */
package com.belritra.base.camera.capturedImage;

import java.nio.ByteBuffer;

public class ImageBufferImpl implements ImageBuffer {

    private Format mFormat;
    private int mWidth;
    private int mHeight;
    private ImagePlane[] mPlanes;

    public ImageBufferImpl(Format format, int width, int height, ImagePlane[] planes) {
        mFormat = format;
        mWidth = width;
        mHeight = height;
        mPlanes = planes;
    }

    @Override
    public ImageBuffer getCopy() {
        ImagePlane[] planes = getPlanes();
        // Each plane gets a direct buffer sized to the source's capacity. put copies the bytes
        // from the source's position to its limit, and advances the source position by the number
        // of bytes copied.
        for (ImagePlane plane : planes) {
            // Create a new buffer for ourselves and copy the original buffer..
            ByteBuffer copy = ByteBuffer.allocateDirect(plane.getBuffer().capacity())
                    .put(plane.getBuffer());
            // flip sets the copy's limit to the bytes written and rewinds its position to 0, so
            // readers see exactly the copied data from the start.
            copy.flip();
            plane.setBuffer(copy);
        }
        return new ImageBufferImpl(getFormat(), getWidth(), getHeight(), planes);
    }

    @Override
    public Format getFormat() {
        return mFormat;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public ImagePlane getPlane(int planeIndex) {
        // An index outside 0 to getPlaneCount() - 1 throws ArrayIndexOutOfBoundsException.
        return getPlanes()[planeIndex];
    }

    @Override
    public int getPlaneCount() {
        return getPlanes().length;
    }

    @Override
    public ImagePlane[] getPlanes() {
        return mPlanes;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public LegacyRepresentation getLegacyRepresentation() {
        // Callers always receive null here.
        return null;
    }

    @Override
    public void release() {
    }
}
