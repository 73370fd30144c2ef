/*
 * Passes itemProfileNotificationCustom to the superclass, and create returns a newly constructed
 * SwitchDescriptionView for the supplied Context, leaving the properties map unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.SwitchDescriptionView;

import java.util.Map;

public class ItemProfileNotificationCustomFactory extends WidgetFactory {

    public ItemProfileNotificationCustomFactory() {
        super("itemProfileNotificationCustom");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SwitchDescriptionView(context);
    }
}
