/*
 * Ties the widget key "itemToolbarTitleImage" to its view: every create call returns a new
 * ImageTitleView4 built for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTitleView4;

import java.util.Map;

public class ItemToolbarTitleImageFactory extends WidgetFactory {

    public ItemToolbarTitleImageFactory() {
        super("itemToolbarTitleImage");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTitleView4(context);
    }
}
