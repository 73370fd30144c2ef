package it.galrivex.mobile.appuni.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image of a screen's layout whose scaling the screen chooses: it is bound by its type (the
 * screen's image binder sets the scale type and loads the image).
 */
public class ScaleImageWidget extends AppCompatImageView {

    public ScaleImageWidget(Context context) {
        super(context);
    }

    public ScaleImageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
