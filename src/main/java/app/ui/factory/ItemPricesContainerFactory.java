/*
 * Supplies itemPricesContainer to WidgetFactory, and create answers each call with a fresh
 * PriceView made from the Context, ignoring properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.PriceView;

import java.util.Map;

public class ItemPricesContainerFactory extends WidgetFactory {

    public ItemPricesContainerFactory() {
        super("itemPricesContainer");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new PriceView(context);
    }
}
