/*
 * Handles the key "itemFidatyTransactionMonths" by returning a new ChipsListLayout2, the same view
 * class built for "itemCatalogRewardsSubCategories"; properties are ignored.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ChipsListLayout2;

import java.util.Map;

public class ItemFidelityTransactionMonthsFactory extends WidgetFactory {

    public ItemFidelityTransactionMonthsFactory() {
        super("itemFidatyTransactionMonths");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ChipsListLayout2(context);
    }
}
