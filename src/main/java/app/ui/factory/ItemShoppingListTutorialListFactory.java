/*
 * Passes "itemShoppingListTutorialList" to WidgetFactory; create returns a new RecyclerListView
 * from the Context, leaving properties unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.RecyclerListView;

import java.util.Map;

public class ItemShoppingListTutorialListFactory extends WidgetFactory {

    public ItemShoppingListTutorialListFactory() {
        super("itemShoppingListTutorialList");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new RecyclerListView(context);
    }
}
