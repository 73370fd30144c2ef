/*
 * Passes "itemStoreNotFound" to WidgetFactory; create returns a new ImageTitleView built from the
 * Context, leaving properties unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTitleView;

import java.util.Map;

public class ItemStoreNotFoundFactory extends WidgetFactory {

    public ItemStoreNotFoundFactory() {
        super("itemStoreNotFound");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTitleView(context);
    }
}
