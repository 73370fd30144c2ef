/*
 * Passes "itemRequest" to WidgetFactory; create returns a new ImageTitleItemView from the Context,
 * the view type "itemSearchResult" also uses.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTitleItemView;

import java.util.Map;

public class ItemRequestFactory extends WidgetFactory {

    public ItemRequestFactory() {
        super("itemRequest");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTitleItemView(context);
    }
}
