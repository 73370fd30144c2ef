/*
 * Ties the widget key "itemVirtualReceipt" to its view: every create call returns a new
 * ReceiptCardView for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ReceiptCardView;

import java.util.Map;

public class ItemVirtualReceiptFactory extends WidgetFactory {

    public ItemVirtualReceiptFactory() {
        super("itemVirtualReceipt");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ReceiptCardView(context);
    }
}
