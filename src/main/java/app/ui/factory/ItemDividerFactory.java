/*
 * Handles the key "itemDivider" by returning a new DividerView built from the Context, leaving
 * properties unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.DividerView;

import java.util.Map;

public class ItemDividerFactory extends WidgetFactory {

    public ItemDividerFactory() {
        super("itemDivider");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new DividerView(context);
    }
}
