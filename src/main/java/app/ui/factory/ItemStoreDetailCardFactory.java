/*
 * Passes "itemStoreDetailCard" to WidgetFactory; create returns a new StoreItemCardView built from
 * the Context, with properties unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views.StoreItemCardView;

import java.util.Map;

public class ItemStoreDetailCardFactory extends WidgetFactory {

    public ItemStoreDetailCardFactory() {
        super("itemStoreDetailCard");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new StoreItemCardView(context);
    }
}
