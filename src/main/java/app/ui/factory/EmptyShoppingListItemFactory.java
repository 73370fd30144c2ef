/*
 * Builds ItemShoppingListEmpty widgets through the WidgetFactory base, which is given the name
 * "itemShoppingListEmpty" at construction.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.widget.toolbar.ItemShoppingListEmpty;

import java.util.Map;

public class EmptyShoppingListItemFactory extends WidgetFactory {

    public EmptyShoppingListItemFactory() {
        super("itemShoppingListEmpty");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        // The properties map is not read, so every call returns a new instance built from the
        // context alone.
        return new ItemShoppingListEmpty(context);
    }
}
