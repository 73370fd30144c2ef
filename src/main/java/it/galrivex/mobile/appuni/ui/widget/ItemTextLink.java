package it.galrivex.mobile.appuni.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.appuni.StyleableIds;
import it.galrivex.mobile.appuni.ViewIdRes;

/**
 * List row with one text on the left and one on the right, plus separator lines above and below
 * whose visibility is set from outside.
 */
public class ItemTextLink extends RelativeLayout {

    private String leftText;

    private String rightText;

    private TextView leftTextView;

    private TextView rightTextView;

    private View topLineSeparator;

    private View bottomLineSeparator;

    public ItemTextLink(final Context context) {
        this(context, null);
    }

    /**
     * Attributes are read and recycled before inflation, and their values are applied once the
     * child views are found.
     */
    private void initView(Context context, AttributeSet attrs, final int defStyleAttr) {
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
            StyleableIds.TextLinkItemView, defStyleAttr, 0);
        try {
            leftText = typedArray.getString(StyleableIds.TextLinkItemView_dtDescriptionTextLeft);
            rightText = typedArray.getString(StyleableIds.TextLinkItemView_dtDescriptionTextRight);
        } finally {
            // Recycled in finally so the array is released even if a read fails.
            typedArray.recycle();
        }

        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating into this makes the layout's views children of this row. The lookups below
        // rely on it.
        layoutInflater.inflate(LayoutIds.item_list_text_link, this);

        topLineSeparator = findViewById(ViewIdRes.vb_top_line_separator);
        bottomLineSeparator = findViewById(ViewIdRes.vb_bottom_line_separator);

        leftTextView = findViewById(ViewIdRes.vb_left_text);
        leftTextView.setText(leftText);

        rightTextView = findViewById(ViewIdRes.vb_right_text);
        rightTextView.setText(rightText);
    }

    /**
     * Metodo getter per ottenere il testo a sinistra.
     *
     * @return CharSequence che indica il contenuto della descrizione.
     */
    public CharSequence getDescriptionLeftText() {
        return leftTextView.getText();
    }

    /**
     * Metodo getter per ottenere il testo a destra.
     *
     * @return CharSequence che indica il contenuto della descrizione.
     */
    public CharSequence getDescriptionRightText() {
        return rightTextView.getText();
    }

    /**
     * Metodo setter per la visibility della linea di separazione sottostante all'elemento.
     *
     * @param visibility Valore che indica la visibilita' della view.
     */
    public void setBottomLineSeparatorVisibility(final int visibility) {
        bottomLineSeparator.setVisibility(visibility);
    }

    /**
     * Metodo setter per il testo a sinistra dell'elemento.
     *
     * @param text Testo da impostare.
     */
    public void setDescriptionLeftText(final String text) {
        leftTextView.setText(text);
    }

    /**
     * Metodo setter per la visibility del testo a sinistra.
     *
     * @param visibility valore che indica la visibilita' della view.
     */
    public void setDescriptionLeftTextVisibility(final int visibility) {
        leftTextView.setVisibility(visibility);
    }

    /**
     * Metodo setter per il testo a destra dell'elemento.
     *
     * @param text Testo da impostare.
     */
    public void setDescriptionRightText(final String text) {
        rightTextView.setText(text);
    }

    /**
     * Metodo setter per la visibilita' del testo a destra.
     *
     * @param visibility valore che indica la visibility della view.
     */
    public void setDescriptionRightTextVisibility(final int visibility) {
        rightTextView.setVisibility(visibility);
    }

    /**
     * Metodo per impostare un'icona alla destra del testo a sinistra.
     *
     * @param drawable id della risorsa drawable.
     */
    public void setDrawableToLeftText(final int drawable) {
        final Context context = getContext();
        final Resources resources = context.getResources();
        final Drawable drawableToSet = ResourcesCompat.getDrawable(resources,
            drawable, context.getTheme());

        // When no drawable is obtained, nothing changes and the text keeps its current compound
        // drawables.
        if (drawableToSet == null) {
            return;
        }

        // setCompoundDrawables draws a drawable using its existing bounds, so they must be set
        // first. An icon with intrinsic size 24x24 gets bounds (0, 0, 24, 24).
        drawableToSet.setBounds(0, 0, drawableToSet.getIntrinsicWidth(),
            drawableToSet.getIntrinsicHeight());
        // Places the icon at the end of the left text and clears any drawable on the other three
        // sides.
        leftTextView.setCompoundDrawables(null, null, drawableToSet,
            null);
    }

    /**
     * Metodo per impostare un'icona nella parte destra del testo.
     *
     * @param drawable id della risorsa drawable.
     */
    public void setDrawableToRightText(final int drawable) {
        final Context context = getContext();
        final Resources resources = context.getResources();
        final Drawable drawableToSet = ResourcesCompat.getDrawable(resources,
                drawable, context.getTheme());

        if (drawableToSet == null) {
            return;
        }

        // Bounds are required here too. Without them the icon has no size on screen.
        drawableToSet.setBounds(0, 0, drawableToSet.getIntrinsicWidth(),
                drawableToSet.getIntrinsicHeight());
        // Replaces all four compound drawables of the right text, keeping only the one at the end.
        rightTextView.setCompoundDrawables(null, null, drawableToSet,
                null);
    }

    /**
     * Metodo setter per il colore del testo a sinistra.
     *
     * @param color Colore da impostare.
     */
    public void setLeftTextColor(final int color) {
        leftTextView.setTextColor(color);
    }

    /**
     * Metodo setter per lo style del testo a sinistra.
     *
     * @param typeface Valore che indica lo style da assegnare al testo.
     */
    public void setLeftTextStyle(final Typeface typeface) {
        leftTextView.setTypeface(typeface);
    }

    /**
     * Metodo setter per la dimensione del testo a sinistra.
     *
     * @param size Valore che indica la dimensione da assegnare al testo.
     */
    public void setLeftTextSize(float size) {
        // The size is taken in sp, so 14 means 14sp and scales with the user's font size setting.
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Metodo setter per la visibility della linea di separazione posizionata al di sopra
     * dell'elemento.
     *
     * @param visibility valore che indica la visibility della view.
     */
    public void setTopLineSeparatorVisibility(final int visibility) {
        topLineSeparator.setVisibility(visibility);
    }

    public ItemTextLink(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemTextLink(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }
}
