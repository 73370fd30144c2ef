/*
 * Supplies itemLogoCentered to the superclass constructor, and create constructs a new
 * ImageLayout2 from the Context each call, disregarding the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageLayout2;

import java.util.Map;

public class ItemLogoCenteredFactory extends WidgetFactory {

    public ItemLogoCenteredFactory() {
        super("itemLogoCentered");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageLayout2(context);
    }
}
