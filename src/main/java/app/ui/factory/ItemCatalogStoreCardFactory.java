/*
 * Handles the key "itemCatalogStoreCard" by returning a new StoreProductCard for the Context;
 * entries in the properties map go unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.StoreProductCard;

import java.util.Map;

public class ItemCatalogStoreCardFactory extends WidgetFactory {

    public ItemCatalogStoreCardFactory() {
        super("itemCatalogStoreCard");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new StoreProductCard(context);
    }
}
