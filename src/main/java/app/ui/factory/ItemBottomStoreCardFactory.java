/*
 * Handles the key "itemBottomStoreCard" by returning a new ItemBottomStoreCard built from the
 * Context; nothing in the properties map affects the result.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.widget.toolbar.ItemBottomStoreCard;

import java.util.Map;

public class ItemBottomStoreCardFactory extends WidgetFactory {

    public ItemBottomStoreCardFactory() {
        super("itemBottomStoreCard");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemBottomStoreCard(context);
    }
}
