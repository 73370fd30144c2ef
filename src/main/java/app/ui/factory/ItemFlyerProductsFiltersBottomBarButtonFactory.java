/*
 * The superclass receives itemFlyerProductsFiltersBottomBarButton, and create answers every call
 * with a freshly built CompletedButtonView for the Context, with no use of the properties
 * argument.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.CompletedButtonView;

import java.util.Map;

public class ItemFlyerProductsFiltersBottomBarButtonFactory extends WidgetFactory {

    public ItemFlyerProductsFiltersBottomBarButtonFactory() {
        super("itemFlyerProductsFiltersBottomBarButton");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new CompletedButtonView(context);
    }
}
