/*
 * Ties the widget key "itemVoucher" to its view: every create call returns a new ItemVoucher for
 * the given context.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.widget.toolbar.ItemVoucher;

import java.util.Map;

public class ItemVoucherFactory extends WidgetFactory {

    public ItemVoucherFactory() {
        super("itemVoucher");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemVoucher(context);
    }
}
