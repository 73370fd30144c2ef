/*
 * Builds a white, padded list row for a payment method with a thumbnail image and three text
 * lines, taking starting values from XML attributes. The three-argument constructor reads the
 * attributes into fields, inflates item_list_default_payment into itself, then finds each child
 * view and applies those values; the shorter constructors delegate to it. Setters and getters act
 * directly on the child views, so they work only after construction. ThumbImageHolder exposes the
 * thumbnail view as an ImageViewTarget for image loading.
 */
package it.galrivex.mobile.storeservices.payment.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.galrivex.mobile.R;
import it.galrivex.mobile.commonassets.net.image.ImageViewTarget;

public class ItemDefaultPayment extends RelativeLayout {

    /**
     * Found by id after inflation; every accessor dereferences them.
     */
    private ImageView thumbImageView;
    private TextView firstLineView;
    private TextView secondLineView;
    private TextView thirdLineView;

    /**
     * Read from XML in initAttributes and used only during construction; the setters change the
     * views, not these fields.
     */
    private Drawable thumbDrawable;
    private String firstLineValue;
    private String secondLineValue;
    private String thirdLineValue;

    public ItemDefaultPayment(Context context) {
        this(context, null);
    }

    public int getThirdLineTextVisibility() {
        return thirdLineView.getVisibility();
    }

    public Drawable getThumb() {
        return thumbImageView.getDrawable();
    }

    public ImageView getThumbImageView() {
        return thumbImageView;
    }

    public void setFirstLineText(String text) {
        firstLineView.setText(text);
    }

    public void setFirstLineTextVisibility(int visibility) {
        firstLineView.setVisibility(visibility);
    }

    public void setSecondLineClickListener(OnClickListener clickListener) {
        secondLineView.setOnClickListener(clickListener);
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and some color names, so "#FF0000"
     * gives red; other input throws IllegalArgumentException.
     */
    public void setSecondLineFontColor(String value) {
        secondLineView.setTextColor(Color.parseColor(value));
    }

    public void setSecondLineText(String text) {
        secondLineView.setText(text);
    }

    public void setSecondLineTextVisibility(int visibility) {
        secondLineView.setVisibility(visibility);
    }

    public void setThirdLineClickListener(OnClickListener clickListener) {
        thirdLineView.setOnClickListener(clickListener);
    }

    /**
     * Parses the color the same way as setSecondLineFontColor.
     */
    public void setThirdLineFontColor(String value) {
        thirdLineView.setTextColor(Color.parseColor(value));
    }

    public void setThirdLineText(String text) {
        thirdLineView.setText(text);
    }

    public void setThirdLineTextVisibility(int visibility) {
        thirdLineView.setVisibility(visibility);
    }

    public void setThumb(Drawable drawable) {
        thumbImageView.setImageDrawable(drawable);
    }

    public void setThumbClickListener(OnClickListener clickListener) {
        thumbImageView.setOnClickListener(clickListener);
    }

    public void setThumbVisibility(int visibility) {
        thumbImageView.setVisibility(visibility);
    }

    /**
     * Points an ImageViewTarget at this row's thumbnail view, so images loaded through it go into
     * that view.
     */
    public static class ThumbImageHolder extends ImageViewTarget {

        public ThumbImageHolder(ItemDefaultPayment item) {
            super(item.thumbImageView);
        }
    }

    public ItemDefaultPayment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Reads from the DefaultPaymentItemView styleable with defStyle as the default style
        // attribute; attributes that are not set come back as null.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DefaultPaymentItemView, defStyle, 0);
        try {
            thumbDrawable = a.getDrawable(R.styleable.DefaultPaymentItemView_dpFirstThumb);
            firstLineValue = a.getString(R.styleable.DefaultPaymentItemView_dpFirstLineText);
            secondLineValue = a.getString(R.styleable.DefaultPaymentItemView_dpSecondLineText);
            thirdLineValue = a.getString(R.styleable.DefaultPaymentItemView_dpThirdLineText);
        } finally {
            // Recycling in finally releases the TypedArray even if one of the reads throws.
            a.recycle();
        }
    }

    public ItemDefaultPayment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read before inflation, and the fields they fill are applied to the views
        // only after the findViewById calls below.
        initAttributes(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.item_list_default_payment, this);

        // The same pixel size pads all four sides.
        final int defaultPadding = context.getResources().getDimensionPixelSize(R.dimen.galrivex_default_item_padding);
        setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);

        thumbImageView = findViewById(R.id.item_def_payment_ico);
        // Without a dpFirstThumb attribute, the image view keeps what the layout gave it.
        if (thumbDrawable != null) {
            thumbImageView.setImageDrawable(thumbDrawable);
        }

        firstLineView = findViewById(R.id.item_def_payment_title);
        // A null value from XML shows empty text.
        firstLineView.setText(firstLineValue);

        secondLineView = findViewById(R.id.item_def_payment_modify);
        secondLineView.setText(secondLineValue);

        thirdLineView = findViewById(R.id.item_def_payment_delete);
        thirdLineView.setText(thirdLineValue);

        // Applied last, so it replaces any background set during the super constructor.
        setBackgroundColor(getResources().getColor(android.R.color.white));
    }
}
