/*
 * Ties the widget key "itemToolbarNavigationSearchLocation" to its view: every create call returns
 * a new SearchHeaderView built for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.SearchHeaderView;

import java.util.Map;

public class ItemToolbarNavigationSearchLocationFactory extends WidgetFactory {

    public ItemToolbarNavigationSearchLocationFactory() {
        super("itemToolbarNavigationSearchLocation");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SearchHeaderView(context);
    }
}
