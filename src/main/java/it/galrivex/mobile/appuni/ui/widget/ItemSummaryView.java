package it.galrivex.mobile.appuni.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A summary row: its title and description (the first texts among its children), and its layout's other views (e.g. a chevron). */
public class ItemSummaryView extends LinearLayout {

    private final TextView title;
    private final TextView description;

    public ItemSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        description = new TextView(context);
        addView(title, 0);
        addView(description, 1);
    }

    public void setText(String titleText, String descriptionText) {
        title.setText(titleText);
        description.setText(descriptionText);
    }
}
