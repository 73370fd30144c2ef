/*
 * Ties the widget key "itemVoucherV2ForGrid" to its view: every create call returns a new
 * VoucherCardView2 built for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.VoucherCardView2;

import java.util.Map;

public class ItemVoucherV2ForGridFactory extends WidgetFactory {

    public ItemVoucherV2ForGridFactory() {
        super("itemVoucherV2ForGrid");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new VoucherCardView2(context);
    }
}
