/*
 * Handles the key "itemCouponTraceHolder" by returning a new DateDescriptionAmountView for the
 * Context; nothing in the properties map is ever read.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.DateDescriptionAmountView;

import java.util.Map;

public class ItemCouponTraceHolderFactory extends WidgetFactory {

    public ItemCouponTraceHolderFactory() {
        super("itemCouponTraceHolder");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new DateDescriptionAmountView(context);
    }
}
