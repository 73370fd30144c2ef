/*
 * Supplies the name itemFlyerProductSubCategories to WidgetFactory, and create returns a new
 * ChipsListView bound to the Context, leaving the properties map unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ChipsListView;

import java.util.Map;

public class ItemFlyerProductSubCategoriesFactory extends WidgetFactory {

    public ItemFlyerProductSubCategoriesFactory() {
        super("itemFlyerProductSubCategories");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ChipsListView(context);
    }
}
