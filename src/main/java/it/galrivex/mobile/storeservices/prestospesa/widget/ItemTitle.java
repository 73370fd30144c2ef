/*
 * Header-style widget with a title and a description stacked in an inner layout, configured first
 * from the pageTitle and pageDescription XML attributes and afterwards through setters. The
 * constructors all reach init, which inflates the child layout into this LinearLayout and keeps
 * references to the two TextViews and the inner container. The setters then change text, color,
 * visibility, minimum height or background of those children, so they depend on init having run
 * first.
 */
package it.galrivex.mobile.storeservices.prestospesa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.util.DeviceCapabilityUtils;
import it.galrivex.mobile.storeui.DrawableRes;
import it.galrivex.mobile.storeui.IdRes;
import it.galrivex.mobile.storeui.LayoutRes;
import it.galrivex.mobile.storeui.StyleableRes;

public class ItemTitle extends LinearLayout {

    private TextView titleView;
    private TextView descriptionView;
    private LinearLayout titleLayout;

    public ItemTitle(final Context context) {
        this(context, null);
    }

    public ItemTitle(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemTitle(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    /**
     * The three lookups need the inflated layout; a missing id would leave a field null and the
     * matching setters would throw.
     */
    private void init(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        LayoutInflater.from(context).inflate(LayoutRes.item_title, this);

        this.titleView = findViewById(IdRes.title);
        this.descriptionView = findViewById(IdRes.description);
        this.titleLayout = findViewById(IdRes.itemTitleLayout);

        final TypedArray styledAttrs =
                context.getTheme().obtainStyledAttributes(attrs, StyleableRes.ItemTitle, defStyleAttr, 0);

        // Unset attributes arrive as null and leave the views showing empty text.
        try {
            final String title = styledAttrs.getString(StyleableRes.ItemTitle_pageTitle);
            titleView.setText(title);

            final String description = styledAttrs.getString(StyleableRes.ItemTitle_pageDescription);
            descriptionView.setText(description);
        } finally {
            styledAttrs.recycle();
        }
    }

    public void setDescription(final String description) {
        this.descriptionView.setText(description);
    }

    /**
     * Color.parseColor expects a string like "#RRGGBB" or a known color name; anything else throws
     * IllegalArgumentException, and a null string is not accepted either.
     */
    public void setDescriptionColor(final String descriptionColor) {
        descriptionView.setTextColor(Color.parseColor(descriptionColor));
    }

    /**
     * Takes one of the View visibility constants, such as View.GONE, which also frees the
     * description's space in the layout.
     */
    public void setDescriptionVisibility(final int visibility) {
        descriptionView.setVisibility(visibility);
    }

    /**
     * minHeight is in dp and is converted to pixels for the current device before it is applied to
     * the inner container, not to this outer view.
     */
    public void setMinHeight(final float minHeight) {
        titleLayout.setMinimumHeight(DeviceCapabilityUtils.dpToPx(minHeight, getContext()));
    }

    public void setTitle(final String title) {
        this.titleView.setText(title);
    }

    public void setTitleColor(final String titleColor) {
        titleView.setTextColor(Color.parseColor(titleColor));
    }

    public void setTitleVisibility(final int visibility) {
        titleView.setVisibility(visibility);
    }

    /**
     * Replaces any background of the inner container with the divider shape drawable.
     */
    public void applyDividerBackground() {
        titleLayout.setBackgroundResource(DrawableRes.rectangle_only_base_shape_divider);
    }
}
