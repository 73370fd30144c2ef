package it.galrivex.mobile.appuni.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.appuni.StyleableIds;
import it.galrivex.mobile.appuni.ViewIdRes;
import it.galrivex.mobile.commonassets.net.image.ImageViewTarget;

/**
 * Widget di overlay per l'elenco catalogo.
 */
public class SearchOverlay extends LinearLayout {

    private ImageView imageView;

    private TextView labelView;

    /**
     * Costruttore.
     *
     * @param context Context di riferimento.
     */
    public SearchOverlay(final Context context) {
        this(context, null);
    }

    /**
     * Restiuisce l'immagine impostata.
     *
     * @return L'immagine associata al componente.
     */
    public Drawable getDrawable() {
        return imageView.getDrawable();
    }

    /**
     * Restiuisce l'etichetta impostata.
     *
     * @return L'etichetta associata al componente.
     */
    public CharSequence getText() {
        return labelView.getText();
    }

    /**
     * Metodo setter per l'immagine.
     * <p>
     * Se l'immagine passata e' {@code null} la view dell'immagine viene nascosta.
     *
     * @param drawable {@link Drawable} da impostare come immagine.
     */
    public void setDrawable(final Drawable drawable) {
        if (drawable != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(drawable);
        } else {
            // A null drawable only hides the view. The previous image stays set but is not shown.
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Metodo setter per l'etichetta.
     *
     * @param text Testo da impostare.
     */
    public void setText(final String text) {
        labelView.setText(text);
    }

    /**
     * Costruttore.
     *
     * @param context Context di riferimento.
     * @param attrs   Attributi di riferimento.
     */
    public SearchOverlay(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must happen before the attributes are applied, because setDrawable and setText
     * write into the inflated views.
     */
    private void initView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        // Being clickable, the overlay consumes touches so they do not reach views lying
        // underneath it.
        setClickable(true);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutIds.search_overlay, this);

        imageView = this.findViewById(ViewIdRes.search_overlay_image);
        labelView = this.findViewById(ViewIdRes.search_overlay_label);

        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableIds.SearchOverlay,
                defStyleAttr,
                0
        );
        try {
            // Without soThumb, getDrawable returns null, so the image starts hidden.
            setDrawable(typedArray.getDrawable(StyleableIds.SearchOverlay_soThumb));
            // Without soText, the label receives null and shows empty text.
            setText(typedArray.getString(StyleableIds.SearchOverlay_soText));
        } finally {
            // Recycled in finally so the array is released even if setDrawable or setText throws.
            typedArray.recycle();
        }
    }

    /**
     * Costruttore.
     *
     * @param context      Context di riferimento.
     * @param attrs        Attributi di riferimento.
     * @param defStyleAttr Attributo di stile di riferimento.
     */
    public SearchOverlay(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Holder della view legata all'immagine del componente.
     */
    public static class ImageHolder extends ImageViewTarget {

        /**
         * Costruttore.
         *
         * @param searchOverlay {@link SearchOverlay} componente di riferimento.
         */
        public ImageHolder(final SearchOverlay searchOverlay) {
            // Wraps the image view of an already constructed overlay.
            super(searchOverlay.imageView);
        }
    }
}
