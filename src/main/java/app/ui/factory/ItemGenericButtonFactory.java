/*
 * Supplies itemGenericButton to the WidgetFactory constructor, and create makes a new
 * ItemGenericButton from the Context each call without reading properties.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.widget.toolbar.ItemGenericButton;

import java.util.Map;

public class ItemGenericButtonFactory extends WidgetFactory {

    public ItemGenericButtonFactory() {
        super("itemGenericButton");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemGenericButton(context);
    }
}
