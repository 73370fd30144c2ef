package it.galrivex.mobile.appuni.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.appuni.StyleableIds;
import it.galrivex.mobile.appuni.ViewIdRes;
import it.galrivex.mobile.commonassets.net.image.ImageViewTarget;

/**
 * Classe che definisce un elemento delle liste con l'esposizione di una testo a sinistra e
 * di un'immagine a destra.
 * <p>
 * Questo elemento in particolare utilizza un layout flessibile che permette l'inserimento o la
 * rimozione di uno o piu' elementi di testo (tra cui il titolo nel layout).
 */
public class ItemTextLeftImage extends LinearLayout {

    private TextView footerView;

    private TextView titleView;

    private TextView descriptionView;

    private TextView subDescriptionView;

    private ImageView thumbView;

    private Drawable thumbDrawable;

    private String titleText;

    private String descriptionText;

    private String subDescriptionText;

    private String footerText;

    /**
     * Costruttore.
     *
     * @param context Context di riferimento.
     */
    public ItemTextLeftImage(final Context context) {
        this(context, null);
    }

    /**
     * Metodo che recupera il testo relativo alla descrizione.
     *
     * @return Testo relativo alla descrizione.
     */
    public CharSequence getDescriptionText() {
        return descriptionView.getText();
    }

    /**
     * Metodo che recupera il testo dell'area destinata al footer.
     *
     * @return Testo relativo al footer.
     */
    public CharSequence getFooterText() {
        return footerView.getText();
    }

    /**
     * Metodo che recupera il testo relativo alla sottodescrizione.
     *
     * @return Testo relativo alla sottodescrizione.
     */
    public CharSequence getSubDescriptionText() {
        return subDescriptionView.getText();
    }

    /**
     * Metodo che recupera l'immagine impostata.
     *
     * @return La {@link Drawable} impostata.
     */
    public Drawable getThumb() {
        // Returns what the view currently shows, which may be the layout default rather than the
        // tliThumb attribute.
        return thumbView.getDrawable();
    }

    /**
     * Metodo che recupera il testo relativo al titolo.
     *
     * @return Testo relativo al titolo.
     */
    public CharSequence getTitleText() {
        return titleView.getText();
    }

    /**
     * Metodo setter per il colore del testo relativo alla descrizione.
     *
     * @param colorString Colore in formato stringa.
     */
    public void setDescriptionColor(final String colorString) {
        // Color.parseColor throws IllegalArgumentException for an unknown string. It accepts forms
        // such as "#RRGGBB", "#AARRGGBB" or a color name.
        descriptionView.setTextColor(Color.parseColor(colorString));
    }

    /**
     * Metodo setter che permette di impostare l'orientamento del testo relativo alla descrizione.
     *
     * @param gravity Constante relativa all'allineamento del testo.
     */
    public void setDescriptionGravity(final int gravity) {
        descriptionView.setGravity(gravity);
    }

    /**
     * Metodo setter per il testo relativo alla descrizione.
     *
     * @param text Testo da impostare.
     */
    public void setDescriptionText(final String text) {
        descriptionView.setText(text);
    }

    /**
     * Metodo setter per la visibilita' dell'area destinata alla descrizione.
     *
     * @param visibility Valore che indica la visibilita' della view relativa alla descrizione.
     */
    public void setDescriptionVisibility(final int visibility) {
        descriptionView.setVisibility(visibility);
    }

    /**
     * Metodo setter per il padding del container
     *
     * @param paddingLeft valore per il padding a sinistra
     * @param paddingTop valore per il padding in alto
     * @param paddingRight valore per il padding a destra
     * @param paddingBottom valore per il padding in basso
     */
    public void setContentPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // Applies padding to this whole container, not to any single child view.
        this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Metodo setter per il testo relativo al footer.
     *
     * @param text Testo da impostare.
     */
    public void setFooterText(final String text) {
        footerView.setText(text);
    }

    /**
     * Metodo setter per la visibilita' dell'area destinata al footer.
     *
     * @param visibility Valore che indica la visibilita' della view relativa al footer.
     */
    public void setFooterTextVisibility(final int visibility) {
        footerView.setVisibility(visibility);
    }

    /**
     * Metodo setter per il tipo di scelta per l'immagine.
     *
     * @param scaleType {@link ImageView.ScaleType} da impostare.
     */
    public void setScaleType(final ImageView.ScaleType scaleType) {
        thumbView.setScaleType(scaleType);
    }

    /**
     * Metodo setter per il colore del testo relativo alla sotto-descrizione.
     *
     * @param colorString Colore in formato stringa.
     */
    public void setSubDescriptionColor(final String colorString) {
        // Same parsing rules as setDescriptionColor: an unrecognised string throws instead of
        // being ignored.
        subDescriptionView.setTextColor(Color.parseColor(colorString));
    }

    /**
     * Metodo setter per il testo relativo alla sotto-descrizione.
     *
     * @param text Testo da impostare.
     */
    public void setSubDescriptionText(final String text) {
        subDescriptionView.setText(text);
    }

    /**
     * Metodo setter per la visibilita' dell'area destinata alla sotto-descrizione.
     *
     * @param visibility Valore che indica la visibilita' della view relativa alla sotto-descrizione.
     */
    public void setSubDescriptionVisibility(final int visibility) {
        subDescriptionView.setVisibility(visibility);
    }

    /**
     * Metodo setter per l'immagine.
     *
     * @param drawable {@link Drawable} da impostare come immagine.
     */
    public void setThumb(final Drawable drawable) {
        thumbView.setImageDrawable(drawable);
    }

    /**
     * Metodo setter che permette di impostare l'orientamento del testo relativo al titolo.
     *
     * @param gravity Constante relativa all'allineamento del testo.
     */
    public void setTitleGravity(final int gravity) {
        titleView.setGravity(gravity);
    }

    /**
     * Metodo setter per il testo relativo al titolo.
     *
     * @param text Testo da impostare.
     */
    public void setTitleText(final String text) {
        titleView.setText(text);
    }

    /**
     * Metodo setter per la visibilita' dell'area destinata al titolo.
     *
     * @param visibility Valore che indica la visibilita' della view relativa al titolo.
     */
    public void setTitleVisibility(final int visibility) {
        titleView.setVisibility(visibility);
    }

    /**
     * Costruttore.
     *
     * @param context Context di riferimento.
     * @param attrs Attributi di riferimento.
     */
    public ItemTextLeftImage(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads every styled attribute into fields first, then inflates and pushes them into the
     * views. The views do not exist until inflate runs, so the values can only be applied after
     * it.
     */
    private void initView(final Context context, final AttributeSet attrs, final int defStyleAttr ) {
        // Set before inflating so the inflated children are stacked vertically in this container.
        setOrientation(VERTICAL);
        // The default style resource is 0, so values come only from the XML attributes and the
        // theme style named by defStyleAttr.
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
            StyleableIds.TextLeftImageItemView, defStyleAttr, 0);
        try {
            thumbDrawable = typedArray.getDrawable(StyleableIds.TextLeftImageItemView_tliThumb);
            titleText = typedArray.getString(StyleableIds.TextLeftImageItemView_tliTitleText);
            descriptionText =
                    typedArray.getString(StyleableIds.TextLeftImageItemView_tliDescriptionText);
            subDescriptionText =
                    typedArray.getString(StyleableIds.TextLeftImageItemView_tliSubDescriptionText);
            footerText = typedArray.getString(StyleableIds.TextLeftImageItemView_tliFooterText);
        } finally {
            // Recycled in finally so the TypedArray is returned even if a read throws. It must not
            // be read after this point.
            typedArray.recycle();
        }

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the layout's children directly to this view. The
        // findViewById calls below depend on that.
        inflater.inflate(LayoutIds.item_text_left_image, this);

        thumbView = findViewById(ViewIdRes.shop_thumb);
        // The layout's own image is replaced only when tliThumb was given. Without the attribute,
        // the default from the layout stays.
        if (thumbDrawable != null) {
            thumbView.setImageDrawable(thumbDrawable);
        }
        titleView = findViewById(ViewIdRes.shop_name);
        // An absent attribute leaves titleText null, and TextView shows null as empty text. The
        // same holds for the three texts below.
        titleView.setText(titleText);
        descriptionView = findViewById(ViewIdRes.shop_address);
        descriptionView.setText(descriptionText);
        subDescriptionView = findViewById(ViewIdRes.shop_cap);
        subDescriptionView.setText(subDescriptionText);
        footerView = findViewById(ViewIdRes.shop_open);
        footerView.setText(footerText);
    }

    /**
     * Costruttore.
     *
     * @param context Context di riferimento.
     * @param attrs Attributi di riferimento.
     * @param defStyleAttr Attributo di stile di riferimento.
     */
    public ItemTextLeftImage(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        // Every constructor ends here. The view fields are assigned only by initView, so getters
        // and setters are usable once construction finishes.
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Classe rappresentativa di una holder per l'immagine del componente presente.
     */
    public static class ThumbHolder extends ImageViewTarget {

        /**
         * Costruttore.
         *
         * @param itemTextLeftImage {@link ItemTextLeftImage} componente di riferimento.
         */
        public ThumbHolder(final ItemTextLeftImage itemTextLeftImage) {
            // Wraps the thumb view of an already constructed item, whose thumbView is set by
            // initView.
            super(itemTextLeftImage.thumbView);
        }
    }
}
