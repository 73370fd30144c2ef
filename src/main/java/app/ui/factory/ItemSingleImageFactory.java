/*
 * Passes "itemSingleImage" to WidgetFactory; create returns a new ImageLayout built from the
 * Context, with properties unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageLayout;

import java.util.Map;

public class ItemSingleImageFactory extends WidgetFactory {

    public ItemSingleImageFactory() {
        super("itemSingleImage");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageLayout(context);
    }
}
