/*
 * A vertical header row that inflates item_list_header and shows the text from the
 * HeaderItemView_hDescriptionText attribute in its header TextView. Setting a click listener also
 * puts a right chevron on that text, and a null listener removes the chevron, so the chevron shows
 * only while the header is clickable.
 */
package it.galrivex.mobile.appuni.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import it.galrivex.mobile.appuni.AppDrawables;
import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.appuni.R;
import it.galrivex.mobile.appuni.ViewIdRes;

public class ItemHeaderText extends LinearLayout {

    private TextView headerText;

    public ItemHeaderText(Context context) {
        this(context, null);
    }

    public ItemHeaderText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemHeaderText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(LinearLayout.VERTICAL);
        // Inflates into this layout, so the header_text view must be in item_list_header for
        // findViewById to find it.
        LayoutInflater.from(context).inflate(LayoutIds.item_list_header, this);
        headerText = findViewById(ViewIdRes.header_text);

        // Reads from the theme with defStyleAttr, so values can come from the XML tag or from a
        // style.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HeaderItemView, defStyleAttr, 0);

        try {
            String descriptionText = ta.getString(R.styleable.HeaderItemView_hDescriptionText);
            headerText.setText(descriptionText);
        } finally {
            // Recycled in finally so the TypedArray is released even if setText throws.
            ta.recycle();
        }
    }

    /**
     * Get description text in the view
     *
     * @return the text content of the view
     */
    public CharSequence getDescriptionText() {
        return headerText.getText();
    }

    /**
     * Set description text in the view
     *
     * @param descriptionText the text content of the view
     */
    public void setDescriptionText(String descriptionText) {
        headerText.setText(descriptionText);
    }

    @Override
    public void setOnClickListener(final View.OnClickListener l) {
        if (l == null) {
            // A null listener removes every compound drawable from the header text, not only the
            // chevron.
            headerText.setCompoundDrawables(null, null, null, null);
        } else {
            final Context c = getContext();
            final Drawable drawable = ResourcesCompat.getDrawable(c.getResources(), AppDrawables.chevron_right, c.getTheme());
            if (drawable != null) {
                // setCompoundDrawables draws with the bounds the drawable already has, so they are
                // set here to its intrinsic size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                headerText.setCompoundDrawables(null, null, drawable, null);
            }
        }
        // The base listener is set in both cases, so the chevron and the click handling stay in
        // step.
        super.setOnClickListener(l);
    }
}
