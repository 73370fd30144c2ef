/*
 * Passes "itemSharedUser" to WidgetFactory; create returns a new ContactCardLayout from the
 * Context, as "itemShoppingListSharedUser" also does.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ContactCardLayout;

import java.util.Map;

public class ItemSharedUserFactory extends WidgetFactory {

    public ItemSharedUserFactory() {
        super("itemSharedUser");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ContactCardLayout(context);
    }
}
