package it.galrivex.mobile.commonassets.ui.edittext.drawable;

/**
 * Told which of a text field's compound drawables was tapped.
 */
public interface DrawableClickListener {

    enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT }

    void onDrawableClick(DrawablePosition target);
}
