/*
 * Handles the key "itemFidatyPointsAmount" by returning a new RemainingAmountLayout for the
 * Context; create never reads anything from the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.RemainingAmountLayout;

import java.util.Map;

public class ItemFidelityPointsAmountFactory extends WidgetFactory {

    public ItemFidelityPointsAmountFactory() {
        super("itemFidatyPointsAmount");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new RemainingAmountLayout(context);
    }
}
