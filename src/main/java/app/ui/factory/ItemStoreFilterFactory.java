/*
 * Passes "itemStoreFilter" to WidgetFactory; create returns a new FilterItemView2 built from the
 * Context, ignoring properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.FilterItemView2;

import java.util.Map;

public class ItemStoreFilterFactory extends WidgetFactory {

    public ItemStoreFilterFactory() {
        super("itemStoreFilter");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new FilterItemView2(context);
    }
}
