/*
 * Ties the widget key "itemSuggestionStore" to its view: every create call returns a new
 * ItemAddressView built for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ItemAddressView;

import java.util.Map;

public class ItemSuggestionStoreFactory extends WidgetFactory {

    public ItemSuggestionStoreFactory() {
        super("itemSuggestionStore");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemAddressView(context);
    }
}
