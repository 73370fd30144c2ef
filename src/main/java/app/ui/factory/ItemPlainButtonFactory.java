/*
 * Registers itemPlainButton with WidgetFactory, and create returns a newly constructed
 * ButtonLayout from the Context, without reading the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ButtonLayout;

import java.util.Map;

public class ItemPlainButtonFactory extends WidgetFactory {

    public ItemPlainButtonFactory() {
        super("itemPlainButton");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ButtonLayout(context);
    }
}
