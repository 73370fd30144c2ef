/*
 * Supplies itemNoNotifications to WidgetFactory, and create returns a fresh ImageTextLayout2
 * constructed from the Context on every call, ignoring the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTextLayout2;

import java.util.Map;

public class ItemNoNotificationsFactory extends WidgetFactory {

    public ItemNoNotificationsFactory() {
        super("itemNoNotifications");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTextLayout2(context);
    }
}
