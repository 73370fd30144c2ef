/*
 * Creates a new ImageTitleCard from the supplied Context on every create call, ignoring the
 * properties map, under the name itemFlyerCategory.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTitleCard;

import java.util.Map;

public class ItemFlyerCategoryFactory extends WidgetFactory {

    public ItemFlyerCategoryFactory() {
        super("itemFlyerCategory");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTitleCard(context);
    }
}
