package it.galrivex.mobile.appuni.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Switch;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.appuni.StyleableIds;
import it.galrivex.mobile.appuni.ViewIdRes;
import it.galrivex.mobile.commonassets.net.image.ImageViewTarget;

/**
 * Classe che definisce un elemento delle liste contenente un testo ed un elemento di tipo azione
 * di tipo switch.
 */
public class ItemWithSwitchAction extends LinearLayout {

    private TextView descriptionTextView;

    private ImageView thumbImage;

    private Space anchorSpace;

    private Switch switchButton;

    private Drawable thumbDrawable;

    private OnClickListener clickListener;

    private String titleText;

    /**
     * Costruttore di base.
     *
     * @param context Context di riferimento.
     */
    public ItemWithSwitchAction(final Context context) {
        this(context, null);
    }

    /**
     * Metodo getter per ottenere il testo relativo alla descrizione.
     *
     * @return CharSequence che indica il contenuto della descrizione.
     */
    public CharSequence getDescriptionText() {
        return descriptionTextView.getText();
    }

    /**
     * Metodo getter per ottenere l'oggetto relativo alla descrizione.
     *
     * @return TextView che indica l'oggetto relativo alla descrizione.
     */
    public TextView getDescriptionTextView() {
        return descriptionTextView;
    }

    /**
     * Metodo getter per ottenere lo switch presente all'interno dell'elemento.
     *
     * @return {@link Switch} che indica lo switch dell'elemento.
     */
    public Switch getSwitchButton() {
        return switchButton;
    }

    /**
     * Metodo getter per ottenere l'immagine del thumb dell'elemento.
     *
     * @return Drawable associata all'immagine.
     */
    public Drawable getThumbImage() {
        return thumbImage.getDrawable();
    }

    /**
     * Metodo setter per la possibilita' di click sullo switch contenuto nell'elemento.
     *
     * @param value Booleano relativo alla possibilita' di cliccare lo switch.
     */
    public void setClickableDisable(final boolean value) {
        // Passing false blocks direct taps on the switch and also stops row clicks from toggling
        // it, because ToggleClickListener checks isClickable.
        switchButton.setClickable(value);
    }

    /**
     * Metodo setter per il testo relativo alla descrizione.
     *
     * @param text Testo di descrizione.
     */
    public void setDescriptionText(final String text) {
        descriptionTextView.setText(text);
    }

    /**
     * Stores the listener instead of registering it. Registering it would replace
     * ToggleClickListener and the row would stop toggling the switch.
     */
    @Override
    public void setOnClickListener(final OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Metodo setter per la contentDescription dello switch.
     *
     * @param contentDescription la contentDescription da impostare sullo switch.
     */
    public void setSwitchButtonContentDescription(final String contentDescription) {
        switchButton.setContentDescription(contentDescription);
    }

    /**
     * Metodo per la setup inziale dello status relativo allo switch.
     *
     * @param status True acceso, false spento.
     */
    public void setSwitchStatus(final boolean status) {
        switchButton.setChecked(status);
    }

    /**
     * Metodo setter per l'immagine relativa al thumb del componente.
     *
     * @param drawable Drawable rappresentativa dell'immagine.
     */
    public void setThumbImage(final Drawable drawable) {
        thumbImage.setImageDrawable(drawable);
    }

    /**
     * Metodo setter per la visibility dell'immagine thumb e dello spazio associato.
     *
     * @param visibility valore indicante la visibilita' della view.
     */
    public void setThumbVisibility(final int visibility) {
        // The anchor space is hidden together with the image so no empty gap is left in its place.
        thumbImage.setVisibility(visibility);
        anchorSpace.setVisibility(visibility);
    }

    /**
     * Costruttore.
     *
     * @param context Context di riferimento.
     * @param attrs AttributeSet legato al component.
     */
    public ItemWithSwitchAction(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        // Runs after the super constructor has applied any android:background from XML, so the row
        // is always white regardless of that attribute.
        setBackgroundColor(Color.WHITE);
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
            StyleableIds.ActionItemView, defStyleAttr,0);
        try {
            titleText = typedArray.getString(StyleableIds.ActionItemView_aDescriptionText);
            thumbDrawable = typedArray.getDrawable(StyleableIds.ActionItemView_aThumb);
        } finally {
            typedArray.recycle();
        }

        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(LayoutIds.item_list_with_switch_action, this);

        descriptionTextView = findViewById(ViewIdRes.item_action_title_text);
        descriptionTextView.setText(titleText);

        thumbImage = findViewById(ViewIdRes.item_action_switch_thumb);
        // When aThumb is absent, thumbDrawable is null and the image view is left empty.
        thumbImage.setImageDrawable(thumbDrawable);

        anchorSpace = findViewById(ViewIdRes.item_action_switch_anchor);

        switchButton = findViewById(ViewIdRes.item_action_switch_button);

        // Uses super so the internal listener is registered on the row. The overridden
        // setOnClickListener only stores the caller's listener.
        super.setOnClickListener(new ToggleClickListener());
    }

    /**
     * Costruttore.
     *
     * @param context Context relativo al componente.
     * @param attrs Attributi relativi al componente.
     * @param defStyleAttr Attributi legati allo stile del componente.
     */
    public ItemWithSwitchAction(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Classe holder delle informazioni legate all'immagine rappresentativa dell'azione legata
     * all'elemento.
     */
    public static class SwitchThumbHolder extends ImageViewTarget {

        /**
         * Costruttore.
         *
         * @param itemWithSwitchAction Elemento di riferimento.
         */
        public SwitchThumbHolder(final ItemWithSwitchAction itemWithSwitchAction) {
            // Wraps the thumb image of an already constructed item.
            super(itemWithSwitchAction.thumbImage);
        }
    }

    /**
     * Metodo che restituisce se l'elemento ha lo switch attivo/spento.
     *
     * @return true switch attivo, false switch spento.
     */
    public boolean isSwitchChecked() {
        return switchButton.isChecked();
    }

    /**
     * Classe interna che definisce il comportamento del click sull'elemento.
     */
    private class ToggleClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            // The external listener runs before the toggle, so isSwitchChecked() inside it still
            // returns the old state.
            if (clickListener != null) {
                clickListener.onClick(v);
            }

            if (switchButton.isClickable()) {
                // toggle() goes through setChecked, so any checked-change listener on the switch
                // also fires.
                switchButton.toggle();
            }
        }
    }
}
