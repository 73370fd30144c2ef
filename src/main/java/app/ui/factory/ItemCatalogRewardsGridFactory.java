/*
 * Handles the key "itemCatalogRewardsGrid" by returning a new RewardsGridView built from the
 * Context, with the properties map left unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.RewardsGridView;

import java.util.Map;

public class ItemCatalogRewardsGridFactory extends WidgetFactory {

    public ItemCatalogRewardsGridFactory() {
        super("itemCatalogRewardsGrid");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new RewardsGridView(context);
    }
}
