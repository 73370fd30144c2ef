package it.galrivex.mobile.appuni.ui.widget;

import android.content.Context;

/**
 * Section of text over several lines with an image: bound as a multiline text (MultilineTextBinder,
 * given the image's scale type).
 */
public class ImageItem extends MultilineTextWidget {

    public ImageItem(Context context) {
        super(context);
    }
}
