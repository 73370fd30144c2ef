/*
 * Handles the key "itemBadgesContainer" by returning a new ProductBadgesOffersLayout for the
 * Context, ignoring the properties map on each call.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ProductBadgesOffersLayout;

import java.util.Map;

public class ItemBadgesContainerFactory extends WidgetFactory {

    public ItemBadgesContainerFactory() {
        super("itemBadgesContainer");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ProductBadgesOffersLayout(context);
    }
}
