/*
 * Handles the key "itemGalrivexLogoCentered" by returning a new ImageItemView for the Context,
 * leaving the properties map unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageItemView;

import java.util.Map;

public class ItemBrandLogoCenteredFactory extends WidgetFactory {

    public ItemBrandLogoCenteredFactory() {
        super("itemGalrivexLogoCentered");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageItemView(context);
    }
}
