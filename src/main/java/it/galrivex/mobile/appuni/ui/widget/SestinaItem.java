/*
 * Builds a card-like item from the sestina_item layout: a thumbnail, a title, a subtitle, two
 * promo badge images, a close button and a no-stock label. The constructor inflates the layout,
 * looks up the child views and applies any XML styled attributes once. After that, callers drive
 * the item through setters, some of which also toggle visibility. The nested target classes let an
 * image loader write straight into the thumbnail or promo image views.
 */
package it.galrivex.mobile.appuni.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.StyleableIds;
import it.galrivex.mobile.appuni.ViewIdRes;
import imageloader.ViewTarget;
import it.galrivex.mobile.commonassets.net.image.ImageViewTarget;
import it.galrivex.mobile.commonassets.util.StringUtils;

public class SestinaItem extends FrameLayout {

    private ImageView closeButton;
    private ImageView thumb;
    private TextView description;
    private TextView subDescription;
    private ImageView thumbOtherPromo;
    private ImageView thumbTypePromo;
    private TextView thumbNoStockText;
    private LinearLayout thumbNoStockLayout;


    public SestinaItem(Context context) {
        this(context, null);
    }

    public SestinaItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel into this one, so initViews runs exactly once for each way
     * the view is created.
     */
    public SestinaItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }


    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passing this as the root attaches the inflated children to this FrameLayout, which the
        // findViewById lookups below rely on; they must come after inflation.
        LayoutInflater.from(context).inflate(R.layout.sestina_item, this);

        closeButton = this.findViewById(ViewIdRes.sestina_item_close_button);
        thumb = this.findViewById(ViewIdRes.sestina_item_thumb);
        description = this.findViewById(ViewIdRes.sestina_item_title);
        subDescription = this.findViewById(ViewIdRes.sestina_item_subTitle);
        thumbOtherPromo = this.findViewById(ViewIdRes.sestina_item_other_promo);
        thumbTypePromo = this.findViewById(ViewIdRes.sestina_item_type_promo);
        thumbNoStockText = this.findViewById(ViewIdRes.sestina_item_no_stock);
        thumbNoStockLayout = this.findViewById(ViewIdRes.sestina_item_no_stock_layout);

        // Attributes come from the XML first, then from the defStyleAttr theme attribute; no
        // default style resource is used (0).
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.SestinaItemView, defStyleAttr, 0);

        try {
            // getString returns null for an absent attribute, so the title is set to null rather
            // than keeping layout text.
            String descriptionText = typedArray.getString(StyleableIds.SestinaItemView_stsItemDescriptionText);
            description.setText(descriptionText);

            String subDescriptionText = typedArray.getString(StyleableIds.SestinaItemView_stsItemSubDescriptionText);
            subDescription.setText(subDescriptionText);

            Drawable thumbImage = typedArray.getDrawable(StyleableIds.SestinaItemView_stsItemThumb);

            // getDimension already converts to pixels and is truncated to int; for example 48dp at
            // density 2.0 gives 96.
            int thumbWidth = (int) typedArray.getDimension(StyleableIds.SestinaItemView_stsItemThumbWidth, 0.0F);
            int thumbHeight = (int) typedArray.getDimension(StyleableIds.SestinaItemView_stsItemThumbHeigth, 0.0F);
            // Both sizes must be positive, otherwise the layout's own thumb size is kept; a single
            // given dimension is ignored.
            if (thumbHeight > 0 && thumbWidth > 0) {
                this.thumb.getLayoutParams().width = thumbWidth;
                this.thumb.getLayoutParams().height = thumbHeight;
            }

            // Without a drawable attribute the image from the inflated layout stays in place.
            if (thumbImage != null) {
                this.thumb.setImageDrawable(thumbImage);
            }


            Drawable promoImage = typedArray.getDrawable(StyleableIds.SestinaItemView_stsItemThumbOtherPromotion);
            if (promoImage != null)
                thumbOtherPromo.setImageDrawable(promoImage);

            Drawable promoTypeImage = typedArray.getDrawable(StyleableIds.SestinaItemView_stsItemThumbTypePromotion);
            if (promoTypeImage != null)
                thumbTypePromo.setImageDrawable(promoTypeImage);


            // Only the label text is set here; the no-stock layout's visibility is left as
            // inflated, unlike in setThumbNoStockText.
            String lblNoStockText = typedArray.getString(StyleableIds.SestinaItemView_stsItemThumbLabelNoStock);
            thumbNoStockText.setText(lblNoStockText);

        } finally {
            // Recycling in finally releases the TypedArray even if reading an attribute throws.
            typedArray.recycle();
        }
    }

    /**
     * A null listener hides the button, so a visible close button always has a handler set through
     * this method.
     */
    public void setCloseButtonOnClickListener(OnClickListener listener) {
        if (listener == null)
            closeButton.setVisibility(GONE);
        else
            closeButton.setVisibility(VISIBLE);
        closeButton.setOnClickListener(listener);
    }


    public void setDescriptionText(String descriptionText) {
        description.setText(descriptionText);
    }

    public CharSequence getDescriptionText() {
        return description.getText();
    }

    public void setDescriptionsVisibility(int visibility) {
        description.setVisibility(visibility);
        subDescription.setVisibility(visibility);
    }

    /**
     * Empty input hides the subtitle without clearing it, so getSubDescriptionText can still
     * return the previous text.
     */
    public void setSubDescriptionText(String subDescriptionText) {
        if (StringUtils.isEmpty(subDescriptionText))
            subDescription.setVisibility(GONE);
        else {
            subDescription.setVisibility(VISIBLE);
            subDescription.setText(subDescriptionText);
        }
    }

    public CharSequence getSubDescriptionText() {
        return subDescription.getText();
    }

    /**
     * The arguments are dimension resource ids, not pixel values, and both are resolved even
     * though only the height is applied. The width only has to be positive for the change to
     * happen.
     */
    public void setThumbDimensions(int thumbWidthRid, int thumbHeightRid) {
        Resources resources = getContext().getResources();
        final int width = (int) resources.getDimension(thumbWidthRid);
        final int height = (int) resources.getDimension(thumbHeightRid);
        if (width > 0 && height > 0) {
            ViewGroup.LayoutParams params = thumb.getLayoutParams();
            // The thumb always fills the parent's width; only the height is taken from the resource.
            params.width = LayoutParams.MATCH_PARENT;
            params.height = height;
        }
    }


    public void setThumb(Drawable thumb) {
        this.thumb.setImageDrawable(thumb);
    }

    public Drawable getThumb() {
        return thumb.getDrawable();
    }


    /**
     * Visibility is switched on the whole no-stock layout, not on the text view. On empty input
     * the old text remains in the hidden label.
     */
    public void setThumbNoStockText(String thumbNoStockText) {
        if (!StringUtils.isEmpty(thumbNoStockText)) {
            this.thumbNoStockLayout.setVisibility(VISIBLE);
            this.thumbNoStockText.setText(thumbNoStockText);
        } else
            this.thumbNoStockLayout.setVisibility(GONE);
    }

    public CharSequence getThumbNoStockText() {
        return thumbNoStockText.getText();
    }


    public void setThumbOtherPromo(Drawable thumbOtherPromo) {
        this.thumbOtherPromo.setImageDrawable(thumbOtherPromo);
    }

    /**
     * Expects one of View.VISIBLE, INVISIBLE or GONE.
     */
    public void setThumbOtherPromoVisibility(int visibility) {
        this.thumbOtherPromo.setVisibility(visibility);
    }

    public Drawable getThumbOtherPromo() {
        return thumbOtherPromo.getDrawable();
    }


    public void setThumbTypePromo(Drawable thumbTypePromo) {
        this.thumbTypePromo.setImageDrawable(thumbTypePromo);
    }

    public void setThumbTypePromoVisibility(int visibility) {
        this.thumbTypePromo.setVisibility(visibility);
    }

    public Drawable getThumbTypePromo() {
        return thumbTypePromo.getDrawable();
    }


    /**
     * A new target wrapping the thumb image view is created on each call.
     */
    public ViewTarget getThumbTarget() {
        return new ThumbTarget(this);
    }

    public ViewTarget getThumbOtherPromoTarget() {
        return new ThumbOtherPromoTarget(this);
    }

    public ViewTarget getThumbTypePromoTarget() {
        return new ThumbTypePromoTarget(this);
    }


    /**
     * As a nested class it can reach the private thumb field to hand that image view to
     * ImageViewTarget.
     */
    public static class ThumbTarget extends ImageViewTarget {


        public ThumbTarget(SestinaItem sestinaItem) {
            super(sestinaItem.thumb);
        }
    }

    public static class ThumbOtherPromoTarget extends ImageViewTarget {


        public ThumbOtherPromoTarget(SestinaItem sestinaItem) {
            super(sestinaItem.thumbOtherPromo);
        }
    }

    public static class ThumbTypePromoTarget extends ImageViewTarget {


        public ThumbTypePromoTarget(SestinaItem sestinaItem) {
            super(sestinaItem.thumbTypePromo);
        }
    }

}
