package it.galrivex.mobile.appuni.ui.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * List row of text over several lines (the compact variant has no vertical padding).
 */
public class MultilineTextWidget extends TextView {

    public MultilineTextWidget(Context context) {
        super(context);
        setSingleLine(false);
    }
}
