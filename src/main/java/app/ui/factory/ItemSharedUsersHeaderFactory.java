/*
 * Passes "itemSharedUsersHeader" to WidgetFactory; create returns a new
 * ItemShoppingListSharedUsersV1 built from the Context, leaving the properties map unread.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.widget.toolbar.ItemShoppingListSharedUsersV1;

import java.util.Map;

public class ItemSharedUsersHeaderFactory extends WidgetFactory {

    public ItemSharedUsersHeaderFactory() {
        super("itemSharedUsersHeader");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemShoppingListSharedUsersV1(context);
    }
}
