/*
 * Ties the widget key "itemToolbarHome" to its view: every create call returns a new
 * ToolbarIconsLayout for the context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ToolbarIconsLayout;

import java.util.Map;

public class ItemToolbarHomeFactory extends WidgetFactory {

    public ItemToolbarHomeFactory() {
        super("itemToolbarHome");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ToolbarIconsLayout(context);
    }
}
