/*
 * Handles the key "itemBottomBarButtonStoreFilter" by returning a new ActionButtonLayout2 for the
 * Context; create never reads the properties it receives.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ActionButtonLayout2;

import java.util.Map;

public class ItemBottomBarButtonStoreFilterFactory extends WidgetFactory {

    public ItemBottomBarButtonStoreFilterFactory() {
        super("itemBottomBarButtonStoreFilter");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ActionButtonLayout2(context);
    }
}
