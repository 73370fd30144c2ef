/*
 * Builds a fresh SwitchDescriptionView from the given Context for the "itemProfileNotification"
 * string passed to WidgetFactory; the properties map goes unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.SwitchDescriptionView;

import java.util.Map;

public class ItemProfileNotificationFactory extends WidgetFactory {

    public ItemProfileNotificationFactory() {
        super("itemProfileNotification");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SwitchDescriptionView(context);
    }
}
