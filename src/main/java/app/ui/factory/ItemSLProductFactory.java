/*
 * Passes "itemSLProduct" to WidgetFactory; create returns a new SelectableItemLayout from the
 * Context, ignoring the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.SelectableItemLayout;

import java.util.Map;

public class ItemSLProductFactory extends WidgetFactory {

    public ItemSLProductFactory() {
        super("itemSLProduct");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SelectableItemLayout(context);
    }
}
