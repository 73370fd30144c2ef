/*
 * Registers itemFlyerProductsFiltersPlainButton with the superclass constructor, and create
 * returns a new MaterialButtonView made from the Context, with the properties map ignored
 * throughout.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.MaterialButtonView;

import java.util.Map;

public class ItemFlyerProductsFiltersPlainButtonFactory extends WidgetFactory {

    public ItemFlyerProductsFiltersPlainButtonFactory() {
        super("itemFlyerProductsFiltersPlainButton");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new MaterialButtonView(context);
    }
}
