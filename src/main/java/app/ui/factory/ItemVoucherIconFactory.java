/*
 * Ties the widget key "itemVoucherIcon" to its view: every create call returns a new
 * VoucherIconView for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.VoucherIconView;

import java.util.Map;

public class ItemVoucherIconFactory extends WidgetFactory {

    public ItemVoucherIconFactory() {
        super("itemVoucherIcon");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new VoucherIconView(context);
    }
}
