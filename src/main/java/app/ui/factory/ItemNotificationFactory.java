/*
 * Under the name itemNotification, create returns a newly built IconBadgeItemView from the
 * supplied Context, disregarding the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.IconBadgeItemView;

import java.util.Map;

public class ItemNotificationFactory extends WidgetFactory {

    public ItemNotificationFactory() {
        super("itemNotification");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new IconBadgeItemView(context);
    }
}
