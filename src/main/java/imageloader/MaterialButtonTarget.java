/*
 * Adapts image loads to a Material button: only a successful bitmap changes the button, and
 * getView hands the loader the button itself.
 */
package imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.google.android.material.button.MaterialButton;

/**
 * Sets the image as a button's icon.
 */
public class MaterialButtonTarget extends ViewTarget {

    private final MaterialButton button;

    public MaterialButtonTarget(MaterialButton button) {
        this.button = button;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Building the drawable with the button's resources sets it to the screen's density, so
        // the icon is scaled for the display rather than drawn at raw pixel size.
        button.setIcon(new BitmapDrawable(button.getResources(), bitmap));
    }

    @Override
    public View getView() {
        return button;
    }
}
