/*
 * Toolbar-style item that shows a title next to a thumbnail image, both taken from XML attributes
 * when inflated. The constructors reach init, which inflates the child layout, finds the title and
 * thumbnail views and fills them from the styled attributes. The nested ThumbImageHolder wraps the
 * same thumbnail as an image loading target, so an image loaded later replaces the one set from
 * XML.
 */
package it.galrivex.mobile.storeservices.prestospesa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.galrivex.mobile.commonassets.net.image.ImageViewTarget;
import it.galrivex.mobile.storeui.IdRes;
import it.galrivex.mobile.storeui.LayoutRes;
import it.galrivex.mobile.storeui.StyleableRes;

public class ItemToolbarTextImage extends ConstraintLayout {

    private TextView titleView;
    private ImageView thumbView;

    public ItemToolbarTextImage(Context context) {
        this(context, null);
    }

    public ItemToolbarTextImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemToolbarTextImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    /**
     * The view lookups must follow inflation; the ids refer to views inside
     * item_toolbar_text_image.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(LayoutRes.item_toolbar_text_image, this);

        this.titleView = findViewById(IdRes.item_button_text_image_title);
        this.thumbView = findViewById(IdRes.item_button_text_image_card);

        final TypedArray styledAttrs =
                context.getTheme().obtainStyledAttributes(attrs, StyleableRes.ItemToolbarTextImage, defStyleAttr, 0);

        try {
            setTitle(styledAttrs.getString(StyleableRes.ItemToolbarTextImage_itemButtonTextImageTitle));
            // With no itemButtonTextImageCard attribute, getDrawable returns null and the
            // thumbnail starts with no image.
            thumbView.setImageDrawable(styledAttrs.getDrawable(StyleableRes.ItemToolbarTextImage_itemButtonTextImageCard));
        } finally {
            // Recycled in finally so the TypedArray goes back even if reading the drawable fails.
            styledAttrs.recycle();
        }
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setThumbVisibility(int visibility) {
        this.thumbView.setVisibility(visibility);
    }

    /**
     * Gives image loading code a target bound to the thumbnail of a given item; being nested, it
     * can read the private thumbView field directly.
     */
    public static class ThumbImageHolder extends ImageViewTarget {

        public ThumbImageHolder(ItemToolbarTextImage itemToolbarTextImage) {
            super(itemToolbarTextImage.thumbView);
        }

    }

}
