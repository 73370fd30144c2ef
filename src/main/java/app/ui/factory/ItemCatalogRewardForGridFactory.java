/*
 * Handles the key "itemCatalogRewardForGrid" by returning a new ImageCardView4 for the Context;
 * create never reads the properties it receives.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageCardView4;

import java.util.Map;

public class ItemCatalogRewardForGridFactory extends WidgetFactory {

    public ItemCatalogRewardForGridFactory() {
        super("itemCatalogRewardForGrid");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageCardView4(context);
    }
}
