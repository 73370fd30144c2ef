package it.galrivex.mobile.profileui.model;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A promotion's row in a section of the personal promotions' list, bound by PromoSectionBinder.
 */
public class PromoSection extends LinearLayout {

    public PromoSection(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
