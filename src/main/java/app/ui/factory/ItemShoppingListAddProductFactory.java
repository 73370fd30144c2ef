/*
 * Passes "itemShoppingListAddProduct" to WidgetFactory; create returns a new ButtonView2 from the
 * Context and ignores properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ButtonView2;

import java.util.Map;

public class ItemShoppingListAddProductFactory extends WidgetFactory {

    public ItemShoppingListAddProductFactory() {
        super("itemShoppingListAddProduct");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ButtonView2(context);
    }
}
