/*
 * Passes "itemStoreListEmpty" to WidgetFactory; create returns a new ImageTitleDescriptionView
 * from the Context, ignoring the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTitleDescriptionView;

import java.util.Map;

public class ItemStoreListEmptyFactory extends WidgetFactory {

    public ItemStoreListEmptyFactory() {
        super("itemStoreListEmpty");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTitleDescriptionView(context);
    }
}
