/*
 * Ties the widget key "itemVouchersGrid" to its view: every create call returns a new
 * VouchersGridView for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.VouchersGridView;

import java.util.Map;

public class ItemVouchersGridFactory extends WidgetFactory {

    public ItemVouchersGridFactory() {
        super("itemVouchersGrid");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new VouchersGridView(context);
    }
}
