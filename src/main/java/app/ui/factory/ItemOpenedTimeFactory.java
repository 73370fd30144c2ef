/*
 * Hands itemOpenedTime to the superclass; create answers every call with a new ItemOpenedTime
 * built from the Context, and the properties argument is never used.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.widget.toolbar.ItemOpenedTime;

import java.util.Map;

public class ItemOpenedTimeFactory extends WidgetFactory {

    public ItemOpenedTimeFactory() {
        super("itemOpenedTime");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemOpenedTime(context);
    }
}
