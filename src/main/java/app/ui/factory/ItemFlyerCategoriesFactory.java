/*
 * Handles the key "itemFlyerCategories" by returning a new FlyerCategoriesView for the Context;
 * the properties map plays no part in the result.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.FlyerCategoriesView;

import java.util.Map;

public class ItemFlyerCategoriesFactory extends WidgetFactory {

    public ItemFlyerCategoriesFactory() {
        super("itemFlyerCategories");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new FlyerCategoriesView(context);
    }
}
