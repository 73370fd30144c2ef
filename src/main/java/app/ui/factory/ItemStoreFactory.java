/*
 * Passes "itemStore" to WidgetFactory; create returns a new StoreItemView from the Context, with
 * properties unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.StoreItemView;

import java.util.Map;

public class ItemStoreFactory extends WidgetFactory {

    public ItemStoreFactory() {
        super("itemStore");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new StoreItemView(context);
    }
}
