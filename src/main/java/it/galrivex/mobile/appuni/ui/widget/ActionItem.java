package it.galrivex.mobile.appuni.ui.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * List row that sends its entity's action when tapped (bound by ActionItemBinder): its title as text.
 */
public class ActionItem extends TextView {

    public ActionItem(Context context) {
        super(context);
    }
}
