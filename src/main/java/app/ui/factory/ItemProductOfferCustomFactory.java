/*
 * Passes itemProductOfferCustom to the superclass; create makes a new
 * ProductImageLabelsCompactView from the supplied Context each call and leaves the properties
 * argument unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ProductImageLabelsCompactView;

import java.util.Map;

public class ItemProductOfferCustomFactory extends WidgetFactory {

    public ItemProductOfferCustomFactory() {
        super("itemProductOfferCustom");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ProductImageLabelsCompactView(context);
    }
}
