/*
 * Under the name itemProductShoppingListMovable, create makes and returns a fresh ProductCard for
 * the supplied Context on every call, ignoring the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ProductCard;

import java.util.Map;

public class ItemProductShoppingListMovableFactory extends WidgetFactory {

    public ItemProductShoppingListMovableFactory() {
        super("itemProductShoppingListMovable");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ProductCard(context);
    }
}
