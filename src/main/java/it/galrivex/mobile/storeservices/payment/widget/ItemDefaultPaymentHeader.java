/*
 * Builds a header row for default payment methods with a logo image, an info image, a title and an
 * end title, each optionally seeded from XML attributes. The three-argument constructor reads the
 * DefaultPaymentHeaderItemView attributes, inflates item_default_payment_header into this
 * ConstraintLayout, then finds the child views and applies those values; the other constructors
 * delegate to it. Accessors work on the child views afterwards. ThumbInfoHolder and
 * ThumbLogoHolder wrap the two images as ImageViewTargets for image loading.
 */
package it.galrivex.mobile.storeservices.payment.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.galrivex.mobile.R;
import it.galrivex.mobile.commonassets.net.image.ImageViewTarget;

public class ItemDefaultPaymentHeader extends ConstraintLayout {

    /**
     * Found by id after inflation; every accessor dereferences them, so none may be called before
     * construction finishes.
     */
    private ImageView thumbLogoView;
    private ImageView thumbInfoView;
    private TextView  titleView;
    private TextView  titleEndView;

    /**
     * Read from XML in initAttributes and applied once in the constructor; setters change the
     * views, not these fields.
     */
    private String    titleValue;
    private String    titleEndValue;
    private Drawable  thumbLogoDrawable;
    private Drawable  thumbInfoDrawable;

    public ItemDefaultPaymentHeader(Context context) {
        this(context, null);
    }

    public Drawable getThumbInfo() {
        return thumbInfoView.getDrawable();
    }

    public ImageView getThumbInfoImageView() {
        return thumbInfoView;
    }

    public Drawable getThumbLogo() {
        return thumbLogoView.getDrawable();
    }

    public ImageView getThumbLogoImageView() {
        return thumbLogoView;
    }

    /**
     * Returns the view's current text as a CharSequence, which can carry styling, not necessarily
     * the String passed to setTitleText.
     */
    public CharSequence getTitleText() {
        return titleView.getText();
    }

    public void setThumbInfo(Drawable drawable) {
        thumbInfoView.setImageDrawable(drawable);
    }

    public void setThumbInfoClickListener(OnClickListener clickListener) {
        thumbInfoView.setOnClickListener(clickListener);
    }

    public void setThumbInfoVisibility(int visibility) {
        thumbInfoView.setVisibility(visibility);
    }

    public void setThumbLogo(Drawable drawable) {
        thumbLogoView.setImageDrawable(drawable);
    }

    public void setThumbLogoVisibility(int visibility) {
        thumbLogoView.setVisibility(visibility);
    }

    public void setTitleEndText(String text) {
        titleEndView.setText(text);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * Points image loading at the info image; ThumbLogoHolder below does the same for the logo.
     */
    public static class ThumbInfoHolder extends ImageViewTarget {

        public ThumbInfoHolder(ItemDefaultPaymentHeader item) {
            super(item.thumbInfoView);
        }
    }

    public static class ThumbLogoHolder extends ImageViewTarget {

        public ThumbLogoHolder(ItemDefaultPaymentHeader item) {
            super(item.thumbLogoView);
        }
    }

    public ItemDefaultPaymentHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Attributes that are not set give null strings and drawables, and recycling in finally
        // releases the TypedArray even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DefaultPaymentHeaderItemView, defStyle, 0);
        try {
            titleValue = a.getString(R.styleable.DefaultPaymentHeaderItemView_dpTitleText);
            thumbLogoDrawable = a.getDrawable(R.styleable.DefaultPaymentHeaderItemView_dpThumbLogo);
            thumbInfoDrawable = a.getDrawable(R.styleable.DefaultPaymentHeaderItemView_dpThumbInfo);
            titleEndValue = a.getString(R.styleable.DefaultPaymentHeaderItemView_dpTitleTextEnd);
        } finally {
            a.recycle();
        }
    }

    public ItemDefaultPaymentHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Must come before the lookups below, which apply the fields it fills.
        initAttributes(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.item_default_payment_header, this);

        titleView = findViewById(R.id.dp_header_title_text);
        titleView.setText(titleValue);

        thumbLogoView = findViewById(R.id.dp_header_thumb);
        // A null drawable leaves the inflated image as it is, while both titles are set even when
        // their values are null.
        if (thumbLogoDrawable != null) {
            thumbLogoView.setImageDrawable(thumbLogoDrawable);
        }

        thumbInfoView = findViewById(R.id.dp_header_info);
        if (thumbInfoDrawable != null) {
            thumbInfoView.setImageDrawable(thumbInfoDrawable);
        }

        titleEndView = findViewById(R.id.dp_header_title_end);
        titleEndView.setText(titleEndValue);
    }
}
