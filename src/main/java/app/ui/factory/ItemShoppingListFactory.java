/*
 * Passes "itemShoppingList" to WidgetFactory; create returns a new ShoppingListCardView from the
 * Context, with properties unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ShoppingListCardView;

import java.util.Map;

public class ItemShoppingListFactory extends WidgetFactory {

    public ItemShoppingListFactory() {
        super("itemShoppingList");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ShoppingListCardView(context);
    }
}
