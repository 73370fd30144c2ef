/*
 * Ties the widget key "itemToolbarNavigationCatalog" to its view: every create call returns a new
 * PointsButtonLayout built for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.PointsButtonLayout;

import java.util.Map;

public class ItemToolbarNavigationCatalogFactory extends WidgetFactory {

    public ItemToolbarNavigationCatalogFactory() {
        super("itemToolbarNavigationCatalog");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new PointsButtonLayout(context);
    }
}
