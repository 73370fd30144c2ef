/*
 * Handles the key "itemAvailableServices" by returning a new RecyclerListView from the Context;
 * any properties passed in go unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.RecyclerListView;

import java.util.Map;

public class ItemAvailableServicesFactory extends WidgetFactory {

    public ItemAvailableServicesFactory() {
        super("itemAvailableServices");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new RecyclerListView(context);
    }
}
