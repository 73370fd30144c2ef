/*
 * Builds a horizontal row in code: an image followed by a text that takes the remaining width.
 * Callers reach both views through the getters.
 */
package it.galrivex.mobile.appuni.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * List row with an image on the left and a text beside it.
 */
public class ImageTextWidget extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;

    public ImageTextWidget(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        imageView = new ImageView(context);
        // The image starts hidden and takes no space, so the text fills the row until a caller
        // shows the image.
        imageView.setVisibility(GONE);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }
}
