/*
 * Ties the widget key "itemToolbarNavigationPlain" to a new ToolbarView per create call, the same
 * view type as "itemToolbarNavigation".
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ToolbarView;

import java.util.Map;

public class ItemToolbarNavigationPlainFactory extends WidgetFactory {

    public ItemToolbarNavigationPlainFactory() {
        super("itemToolbarNavigationPlain");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ToolbarView(context);
    }
}
