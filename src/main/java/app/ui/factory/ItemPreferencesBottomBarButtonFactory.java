/*
 * Registers the name itemPreferencesBottomBarButton with the superclass; create returns a new
 * ButtonRowView built from the given Context, and the properties map goes unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ButtonRowView;

import java.util.Map;

public class ItemPreferencesBottomBarButtonFactory extends WidgetFactory {

    public ItemPreferencesBottomBarButtonFactory() {
        super("itemPreferencesBottomBarButton");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ButtonRowView(context);
    }
}
