/*
 * Ties the widget key "itemVoucherV2" to its view: every create call returns a new VoucherCardView
 * for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.VoucherCardView;

import java.util.Map;

public class ItemVoucherV2Factory extends WidgetFactory {

    public ItemVoucherV2Factory() {
        super("itemVoucherV2");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new VoucherCardView(context);
    }
}
