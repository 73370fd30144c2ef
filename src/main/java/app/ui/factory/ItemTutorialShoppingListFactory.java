/*
 * Ties the widget key "itemTutorialShoppingList" to its view: every create call returns a new
 * VideoCard built for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.VideoCard;

import java.util.Map;

public class ItemTutorialShoppingListFactory extends WidgetFactory {

    public ItemTutorialShoppingListFactory() {
        super("itemTutorialShoppingList");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new VideoCard(context);
    }
}
