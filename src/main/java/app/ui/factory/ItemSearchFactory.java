/*
 * Passes "itemSearch" to WidgetFactory; create returns a new ItemSearch built from the Context,
 * ignoring the properties map.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.searchBar.ItemSearch;

import java.util.Map;

public class ItemSearchFactory extends WidgetFactory {

    public ItemSearchFactory() {
        super("itemSearch");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemSearch(context);
    }
}
