/*
 * Handles the key "itemBodyText" by returning a new ItemBodyText built from the Context, without
 * reading the properties map.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.widget.toolbar.ItemBodyText;

import java.util.Map;

public class ItemBodyTextFactory extends WidgetFactory {

    public ItemBodyTextFactory() {
        super("itemBodyText");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemBodyText(context);
    }
}
