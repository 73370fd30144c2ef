package imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * A target of an image load: told when the load starts (with the placeholder), when the bitmap
 * is there and when it failed (with the error image).
 */
public abstract class ViewTarget implements Target {

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    public void onBitmapLoaded(Bitmap bitmap) {
    }

    public void onBitmapFailed(Drawable errorDrawable) {
    }

    /**
     * @return the view the image goes to, if any.
     */
    public View getView() {
        return null;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        onBitmapLoaded(bitmap);
    }

    @Override
    public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
        onBitmapFailed(errorDrawable);
    }
}
