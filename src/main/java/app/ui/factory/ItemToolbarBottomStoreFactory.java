/*
 * Ties the widget key "itemToolbarBottomStore" to a new StoreItemView per create call, the same
 * view type the "storeHeader" key builds.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.StoreItemView;

import java.util.Map;

public class ItemToolbarBottomStoreFactory extends WidgetFactory {

    public ItemToolbarBottomStoreFactory() {
        super("itemToolbarBottomStore");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new StoreItemView(context);
    }
}
