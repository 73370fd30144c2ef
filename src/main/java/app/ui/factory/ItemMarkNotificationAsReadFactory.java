/*
 * Hands the name itemMarkNotificationAsRead to WidgetFactory; create answers every call with a
 * freshly built ButtonView3 for the Context, never consulting properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ButtonView3;

import java.util.Map;

public class ItemMarkNotificationAsReadFactory extends WidgetFactory {

    public ItemMarkNotificationAsReadFactory() {
        super("itemMarkNotificationAsRead");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ButtonView3(context);
    }
}
