package it.galrivex.mobile.commonassets.net.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import imageloader.ViewTarget;

/**
 * Puts a loaded image into an ImageView, turned by the given rotation (degrees, none by default).
 */
public class ImageViewTarget extends ViewTarget {

    private final ImageView imageView;
    private final float rotation;

    public ImageViewTarget(ImageView imageView) {
        this(imageView, 0f);
    }

    public ImageViewTarget(ImageView imageView, float rotation) {
        this.imageView = imageView;
        this.rotation = rotation;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        imageView.setRotation(rotation);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public View getView() {
        return imageView;
    }
}
