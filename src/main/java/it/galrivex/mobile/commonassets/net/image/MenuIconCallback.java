/*
 * Image-loader target that wraps each loaded bitmap in a BitmapDrawable and sets it as the menu
 * item's icon.
 */
package it.galrivex.mobile.commonassets.net.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;

import imageloader.ViewTarget;

/**
 * Shows a loaded image as a toolbar item's icon.
 */
public class MenuIconCallback extends ViewTarget {

    /**
     * Supplies the Resources for the BitmapDrawable, so the bitmap is scaled for this screen's
     * density.
     */
    private final Context context;
    private final MenuItem menuItem;

    public MenuIconCallback(Context context, MenuItem menuItem) {
        this.context = context;
        this.menuItem = menuItem;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Replaces whatever icon the item had before.
        menuItem.setIcon(new BitmapDrawable(context.getResources(), bitmap));
    }
}
