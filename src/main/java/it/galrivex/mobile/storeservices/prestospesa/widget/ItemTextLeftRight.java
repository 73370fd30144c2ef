/*
 * Compound view that shows two text labels inside a ConstraintLayout, filled from XML attributes
 * or from code. Every constructor funnels into init, which inflates the child layout into this
 * view, looks up both labels, and then applies the textLeft and textRight attributes through the
 * public setters. Because the labels are only looked up in init, the setters work only after
 * construction, which all three constructors ensure.
 */
package it.galrivex.mobile.storeservices.prestospesa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.galrivex.mobile.storeui.IdRes;
import it.galrivex.mobile.storeui.LayoutRes;
import it.galrivex.mobile.storeui.StyleableRes;

public class ItemTextLeftRight extends ConstraintLayout {

    private TextView leftText;
    private TextView rightText;

    public ItemTextLeftRight(Context context) {
        this(context, null);
    }

    public ItemTextLeftRight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Receives the two shorter constructors; defStyleAttr is passed through so theme defaults can
     * supply the attributes.
     */
    public ItemTextLeftRight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    /**
     * Inflating with this as root must come before findViewById, or both label fields would stay
     * null and the setters would throw.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(LayoutRes.item_text_left_right, this);

        this.leftText = findViewById(IdRes.leftText);
        this.rightText = findViewById(IdRes.rightText);

        TypedArray styledAttrs =
                context.getTheme().obtainStyledAttributes(attrs, StyleableRes.ItemPrice, defStyleAttr, 0);

        try {
            // getString returns null for an attribute left out of the XML, and TextView shows null
            // as empty text.
            setLeftText(styledAttrs.getString(StyleableRes.ItemTextLeftRight_textLeft));
            setRightText(styledAttrs.getString(StyleableRes.ItemTextLeftRight_textRight));
        } finally {
            // Recycling in finally returns the TypedArray even if a setter throws.
            styledAttrs.recycle();
        }
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

}
