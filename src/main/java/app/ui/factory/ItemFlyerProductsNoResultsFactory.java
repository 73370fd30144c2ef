/*
 * Using the name itemFlyerProductsNoResults, create builds and returns a new
 * ImageTitleDescriptionLayout for the Context on every call, never reading the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTitleDescriptionLayout;

import java.util.Map;

public class ItemFlyerProductsNoResultsFactory extends WidgetFactory {

    public ItemFlyerProductsNoResultsFactory() {
        super("itemFlyerProductsNoResults");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTitleDescriptionLayout(context);
    }
}
