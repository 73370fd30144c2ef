/*
 * Passes "itemSearchResult" to WidgetFactory; create returns a new ImageTitleItemView from the
 * Context, ignoring the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTitleItemView;

import java.util.Map;

public class ItemSearchResultFactory extends WidgetFactory {

    public ItemSearchResultFactory() {
        super("itemSearchResult");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTitleItemView(context);
    }
}
