/*
 * Ties the widget key "itemTransactionV1" to its view: every create call returns a new
 * TransactionRowView built for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TransactionRowView;

import java.util.Map;

public class ItemTransactionV1Factory extends WidgetFactory {

    public ItemTransactionV1Factory() {
        super("itemTransactionV1");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TransactionRowView(context);
    }
}
