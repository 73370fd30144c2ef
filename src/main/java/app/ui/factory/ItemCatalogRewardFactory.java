/*
 * Handles the key "itemCatalogReward" by returning a new PointCardView built from the Context,
 * ignoring the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.PointCardView;

import java.util.Map;

public class ItemCatalogRewardFactory extends WidgetFactory {

    public ItemCatalogRewardFactory() {
        super("itemCatalogReward");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new PointCardView(context);
    }
}
