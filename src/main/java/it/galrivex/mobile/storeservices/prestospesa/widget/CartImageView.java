/*
 * An image view that passes its context and XML attributes through, the constructor form that
 * layout inflation calls.
 */
package it.galrivex.mobile.storeservices.prestospesa.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** A cart's image, bound by CartImageBinder. */
public class CartImageView extends AppCompatImageView {

    public CartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
