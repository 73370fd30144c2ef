/*
 * Handles the key "itemCarouselDetail" by returning a new ItemCarousel built from the Context;
 * create ignores the properties map.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.ItemCarousel;

import java.util.Map;

public class ItemCarouselDetailFactory extends WidgetFactory {

    public ItemCarouselDetailFactory() {
        super("itemCarouselDetail");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemCarousel(context);
    }
}
