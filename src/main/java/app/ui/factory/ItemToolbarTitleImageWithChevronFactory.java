/*
 * Ties the widget key "itemToolbarTitleImageWithChevron" to its view: every create call returns a
 * new ImageChevronLayout built for the given context object.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageChevronLayout;

import java.util.Map;

public class ItemToolbarTitleImageWithChevronFactory extends WidgetFactory {

    public ItemToolbarTitleImageWithChevronFactory() {
        super("itemToolbarTitleImageWithChevron");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageChevronLayout(context);
    }
}
