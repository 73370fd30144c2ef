/*
 * Ties the widget key "itemTransactionV2" to its view: every create call returns a new
 * TransactionRowLayout built for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TransactionRowLayout;

import java.util.Map;

public class ItemTransactionV2Factory extends WidgetFactory {

    public ItemTransactionV2Factory() {
        super("itemTransactionV2");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TransactionRowLayout(context);
    }
}
