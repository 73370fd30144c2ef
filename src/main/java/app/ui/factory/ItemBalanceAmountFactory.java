/*
 * Handles the key "itemBalanceAmount" by returning a new DatedAmountLayout built from the Context;
 * properties are never consulted.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.DatedAmountLayout;

import java.util.Map;

public class ItemBalanceAmountFactory extends WidgetFactory {

    public ItemBalanceAmountFactory() {
        super("itemBalanceAmount");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new DatedAmountLayout(context);
    }
}
