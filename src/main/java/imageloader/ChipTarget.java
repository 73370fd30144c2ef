/*
 * Shows an image load in a Material chip's icon, setting the placeholder resource when the load
 * starts and the bitmap when it arrives.
 */
package imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.chip.Chip;

/**
 * Sets the image as a chip's icon, showing the placeholder resource while it loads.
 */
public class ChipTarget extends ViewTarget {

    private final Chip chip;
    private final int placeholder;

    public ChipTarget(Chip chip, int placeholder) {
        this.chip = chip;
        this.placeholder = placeholder;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // A placeholder of 0 means none, so the chip keeps its current icon until the bitmap
        // arrives.
        if (placeholder != 0) {
            chip.setChipIconResource(placeholder);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // A failed load changes nothing, because the inherited failure handler does nothing and
        // the placeholder stays.
        chip.setChipIcon(new BitmapDrawable(chip.getResources(), bitmap));
    }

    @Override
    public View getView() {
        return chip;
    }
}
