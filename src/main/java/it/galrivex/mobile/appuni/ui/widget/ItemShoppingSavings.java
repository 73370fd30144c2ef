/*
 * A ConstraintLayout row that inflates item_shopping_savings and holds an image, a main text and a
 * description. Their first values come from the ItemShoppingSavings styled attributes. Setters
 * later replace either text with rendered HTML whose links respond to taps, change its colour or
 * set its visibility. ImageHolder exposes the row's ImageView as an ImageViewTarget so an image
 * loader can fill it.
 */
package it.galrivex.mobile.appuni.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.appuni.R;
import it.galrivex.mobile.appuni.ViewIdRes;
import it.galrivex.mobile.commonassets.net.image.ImageViewTarget;

public class ItemShoppingSavings extends ConstraintLayout {
    private ImageView image;
    private TextView text;
    private TextView description;

    public ItemShoppingSavings(Context context) {
        super(context);
        // Every constructor calls init after super, so the child views are bound before any setter
        // can be used.
        init(context,null,0);
    }
    public ItemShoppingSavings(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs,0);
    }
    public ItemShoppingSavings(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }

    public void setShoppingSavingDescription(String descriptionText){
        // LinkMovementMethod makes the links in the rendered HTML respond to taps; without it they
        // only appear styled.
        description.setMovementMethod(LinkMovementMethod.getInstance());
        // Html.fromHtml with a flags argument exists from API 24; flag 0 is the legacy mode, and
        // older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            description.setText(Html.fromHtml(descriptionText, 0));
        } else {
            description.setText(Html.fromHtml(descriptionText));
        }
    }
    public void setShoppingSavingDescriptionColor(String color){
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot parse.
        description.setTextColor(Color.parseColor(color));

    }
    public void setShoppingSavingDescriptionVisibility(int visibility){
        description.setVisibility(visibility);
    }

    public void setShoppingSavingText(String hmtlText){
        text.setMovementMethod(LinkMovementMethod.getInstance());
        if (Build.VERSION.SDK_INT >= 24) {
            text.setText(Html.fromHtml(hmtlText, 0));
        } else {
            text.setText(Html.fromHtml(hmtlText));
        }
    }
    public void setShoppingSavingTextColor(String color){
        text.setTextColor(Color.parseColor(color));

    }
    public void setShoppingSavingTextVisibility(int visibility){
        text.setVisibility(visibility);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr){
        LayoutInflater.from(context).inflate(LayoutIds.item_shopping_savings, this);
        image = findViewById(ViewIdRes.shoppingSavingImage);
        text = findViewById(ViewIdRes.shoppingSavingText);
        description = findViewById(ViewIdRes.shoppingSavingDescription);

        // Reads from the theme with defStyleAttr, so the values can come from the XML tag or from
        // a style.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ItemShoppingSavings, defStyleAttr, 0);

        try {
            Drawable drawable = ta.getDrawable(R.styleable.ItemShoppingSavings_image);
            // When no image attribute is given, the image already in the inflated layout is kept.
            if (drawable != null) {
                image.setImageDrawable(drawable);
            }
            String textValue = ta.getString(R.styleable.ItemShoppingSavings_text);
            // Attribute text is set as plain text; HTML is only rendered by the setters.
            text.setText(textValue);

            String descriptionValue = ta.getString(R.styleable.ItemShoppingSavings_description);
            description.setText(descriptionValue);

        } finally {
            ta.recycle();
        }

    }
    /**
     * ImageHolder hands the row's private ImageView to ImageViewTarget, so loaded images go
     * straight into the row without exposing the field.
     */
    public static class ImageHolder extends ImageViewTarget {
        public ImageHolder(ItemShoppingSavings itemShoppingSavings) {
            super(itemShoppingSavings.image);
        }
    }
}
