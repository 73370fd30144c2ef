/*
 * Passes "itemServicesCardDouble" to WidgetFactory; create returns a new ServiceCardsLayout built
 * from the Context, ignoring properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ServiceCardsLayout;

import java.util.Map;

public class ItemServicesCardDoubleFactory extends WidgetFactory {

    public ItemServicesCardDoubleFactory() {
        super("itemServicesCardDouble");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ServiceCardsLayout(context);
    }
}
