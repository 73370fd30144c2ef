/*
 * Gives WidgetFactory the name itemFlyerProductsFilters; create constructs a new FilterItemView
 * from the Context each time and does not consult properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.FilterItemView;

import java.util.Map;

public class ItemFlyerProductsFiltersFactory extends WidgetFactory {

    public ItemFlyerProductsFiltersFactory() {
        super("itemFlyerProductsFilters");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new FilterItemView(context);
    }
}
