/*
 * Ties the widget key "itemToolbarNavigationNotifications" to a new ToolbarView per create call,
 * the same view type as "itemToolbarNavigation".
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ToolbarView;

import java.util.Map;

public class ItemToolbarNavigationNotificationsFactory extends WidgetFactory {

    public ItemToolbarNavigationNotificationsFactory() {
        super("itemToolbarNavigationNotifications");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ToolbarView(context);
    }
}
