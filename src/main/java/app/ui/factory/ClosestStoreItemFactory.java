/*
 * Builds ItemFindClosestStore widgets through the WidgetFactory base, which is given the name
 * "findClosestStore" at construction.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.widget.toolbar.ItemFindClosestStore;

import java.util.Map;

public class ClosestStoreItemFactory extends WidgetFactory {

    public ClosestStoreItemFactory() {
        super("findClosestStore");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        // The properties map is not read, so every call returns a new instance built from the
        // context alone.
        return new ItemFindClosestStore(context);
    }
}
