/*
 * Ties the widget key "itemVoucherCustomizedSummary" to its view: every create call returns a new
 * DescriptionCardView built for the given context object.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.DescriptionCardView;

import java.util.Map;

public class ItemVoucherCustomizedSummaryFactory extends WidgetFactory {

    public ItemVoucherCustomizedSummaryFactory() {
        super("itemVoucherCustomizedSummary");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new DescriptionCardView(context);
    }
}
