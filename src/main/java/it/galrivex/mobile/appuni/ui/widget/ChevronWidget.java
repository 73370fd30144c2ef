/*
 * Builds a one-line row in code: a title that takes all spare width and a ">" text pinned at the
 * right end. Callers set the title through getTitleView.
 */
package it.galrivex.mobile.appuni.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * List row that leads somewhere: its title on the left and a chevron on the right.
 */
public class ChevronWidget extends LinearLayout {

    private final TextView titleView;
    private final TextView chevronView;

    public ChevronWidget(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        // Zero width with weight 1 lets the title fill whatever the chevron leaves, so the chevron
        // stays at the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        chevronView = new TextView(context);
        chevronView.setText(">");
        addView(chevronView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTitleView() {
        return titleView;
    }
}
