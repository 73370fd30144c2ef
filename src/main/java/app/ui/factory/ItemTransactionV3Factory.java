/*
 * Ties the widget key "itemTransactionV3" to its view: every create call returns a new
 * TransactionItemView built for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TransactionItemView;

import java.util.Map;

public class ItemTransactionV3Factory extends WidgetFactory {

    public ItemTransactionV3Factory() {
        super("itemTransactionV3");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TransactionItemView(context);
    }
}
