/*
 * Handles the key "itemBottomBarButton" by returning a new ActionButtonLayout from the Context,
 * while the properties map stays unused on every call.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ActionButtonLayout;

import java.util.Map;

public class ItemBottomBarButtonFactory extends WidgetFactory {

    public ItemBottomBarButtonFactory() {
        super("itemBottomBarButton");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ActionButtonLayout(context);
    }
}
