/*
 * Gives WidgetFactory the string "itemQuantity"; create returns a new QuantitySelectorLayout built
 * from the Context, ignoring properties entirely.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.QuantitySelectorLayout;

import java.util.Map;

public class ItemQuantityFactory extends WidgetFactory {

    public ItemQuantityFactory() {
        super("itemQuantity");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new QuantitySelectorLayout(context);
    }
}
