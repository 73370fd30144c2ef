/*
 * Registers itemProductOffer with WidgetFactory, and create returns a new PromoTextView made from
 * the Context, disregarding the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.PromoTextView;

import java.util.Map;

public class ItemProductOfferFactory extends WidgetFactory {

    public ItemProductOfferFactory() {
        super("itemProductOffer");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new PromoTextView(context);
    }
}
