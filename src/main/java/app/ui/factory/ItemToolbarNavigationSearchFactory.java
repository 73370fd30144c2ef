/*
 * Ties the widget key "itemToolbarNavigationSearch" to its view: every create call returns a new
 * SearchBarLayout built for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.SearchBarLayout;

import java.util.Map;

public class ItemToolbarNavigationSearchFactory extends WidgetFactory {

    public ItemToolbarNavigationSearchFactory() {
        super("itemToolbarNavigationSearch");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SearchBarLayout(context);
    }
}
