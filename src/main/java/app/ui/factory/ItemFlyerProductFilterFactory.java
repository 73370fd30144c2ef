/*
 * Hands itemFlyerProductFilter to the superclass; create makes a new FilterItemView on each call,
 * using only the Context and never the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.FilterItemView;

import java.util.Map;

public class ItemFlyerProductFilterFactory extends WidgetFactory {

    public ItemFlyerProductFilterFactory() {
        super("itemFlyerProductFilter");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new FilterItemView(context);
    }
}
