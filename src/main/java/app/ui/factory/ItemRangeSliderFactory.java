/*
 * Passes "itemRangeSlider" to WidgetFactory; create returns a new RangeSliderView from the
 * Context, ignoring the properties argument.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.RangeSliderView;

import java.util.Map;

public class ItemRangeSliderFactory extends WidgetFactory {

    public ItemRangeSliderFactory() {
        super("itemRangeSlider");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new RangeSliderView(context);
    }
}
