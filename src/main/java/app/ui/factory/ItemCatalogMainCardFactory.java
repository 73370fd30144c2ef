/*
 * Handles the key "itemCatalogMainCard" by returning a new MediaCardView for the Context, leaving
 * the properties map unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.MediaCardView;

import java.util.Map;

public class ItemCatalogMainCardFactory extends WidgetFactory {

    public ItemCatalogMainCardFactory() {
        super("itemCatalogMainCard");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new MediaCardView(context);
    }
}
