/*
 * Passes "itemServicesCardDoubleNoMargin" to WidgetFactory; create returns a new
 * ServicesCardPairView from the Context, ignoring the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ServicesCardPairView;

import java.util.Map;

public class ItemServicesCardDoubleNoMarginFactory extends WidgetFactory {

    public ItemServicesCardDoubleNoMarginFactory() {
        super("itemServicesCardDoubleNoMargin");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ServicesCardPairView(context);
    }
}
