/*
 * Passes "itemShareProductList" to WidgetFactory; create returns a new ImageTitleItem from the
 * Context, ignoring the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views.ImageTitleItem;

import java.util.Map;

public class ItemShareProductListFactory extends WidgetFactory {

    public ItemShareProductListFactory() {
        super("itemShareProductList");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTitleItem(context);
    }
}
