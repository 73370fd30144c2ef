/*
 * Shows an image load as one of the four relative compound drawables of a text view, keeping the
 * other three, for the placeholder, the bitmap and the error image alike.
 */
package imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * Puts the image beside a text as its compound drawable: position 0 start, 1 top, 2 end,
 * 3 bottom.
 */
public class TextViewTarget extends ViewTarget {

    private final TextView view;
    private final int position;

    public TextViewTarget(TextView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        setDrawable(placeHolderDrawable);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        setDrawable(new BitmapDrawable(view.getResources(), bitmap));
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        setDrawable(errorDrawable);
    }

    @Override
    public View getView() {
        return view;
    }

    private void setDrawable(Drawable drawable) {
        // A missing placeholder or error drawable leaves the current drawable in place.
        if (drawable == null) {
            return;
        }
        Drawable[] drawables = view.getCompoundDrawablesRelative();
        // Out-of-range positions are clamped, so -1 becomes start (0) and 5 becomes bottom (3);
        // the other three slots keep the view's current drawables.
        drawables[Math.max(0, Math.min(3, position))] = drawable;
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
