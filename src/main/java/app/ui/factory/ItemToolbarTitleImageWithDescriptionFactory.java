/*
 * Ties the widget key "itemToolbarTitleImageWithDescription" to its view: every create call
 * returns a new ImageTitleSubtitleView built for the given context object.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTitleSubtitleView;

import java.util.Map;

public class ItemToolbarTitleImageWithDescriptionFactory extends WidgetFactory {

    public ItemToolbarTitleImageWithDescriptionFactory() {
        super("itemToolbarTitleImageWithDescription");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTitleSubtitleView(context);
    }
}
