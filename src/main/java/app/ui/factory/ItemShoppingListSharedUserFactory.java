/*
 * Passes "itemShoppingListSharedUser" to WidgetFactory; create returns a new ContactCardLayout
 * built from the Context, ignoring the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ContactCardLayout;

import java.util.Map;

public class ItemShoppingListSharedUserFactory extends WidgetFactory {

    public ItemShoppingListSharedUserFactory() {
        super("itemShoppingListSharedUser");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ContactCardLayout(context);
    }
}
