/*
 * Handles the key "itemCard" by returning a new ItemCardView from the Context, leaving the
 * properties unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ItemCardView;

import java.util.Map;

public class ItemCardFactory extends WidgetFactory {

    public ItemCardFactory() {
        super("itemCard");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemCardView(context);
    }
}
