/*
 * Handles the key "itemCouponOffer" by returning a new ExpirableCardView built from the Context,
 * ignoring the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ExpirableCardView;

import java.util.Map;

public class ItemCouponOfferFactory extends WidgetFactory {

    public ItemCouponOfferFactory() {
        super("itemCouponOffer");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ExpirableCardView(context);
    }
}
