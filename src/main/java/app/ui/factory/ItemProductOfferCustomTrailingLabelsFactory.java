/*
 * Gives the superclass the name itemProductOfferCustomTrailingLabels; create builds a fresh
 * ProductImageLabelsView from the Context on every call, and the properties argument goes unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ProductImageLabelsView;

import java.util.Map;

public class ItemProductOfferCustomTrailingLabelsFactory extends WidgetFactory {

    public ItemProductOfferCustomTrailingLabelsFactory() {
        super("itemProductOfferCustomTrailingLabels");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ProductImageLabelsView(context);
    }
}
