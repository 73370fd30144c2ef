/*
 * Hands itemProductShoppingList to the superclass; create returns a new ProductCard built from the
 * given Context, leaving the properties argument unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ProductCard;

import java.util.Map;

public class ItemProductShoppingListFactory extends WidgetFactory {

    public ItemProductShoppingListFactory() {
        super("itemProductShoppingList");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ProductCard(context);
    }
}
