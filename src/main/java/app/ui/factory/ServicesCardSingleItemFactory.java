/*
 * Ties the widget key "itemServicesCardSingleV3" to its view: every create call returns a new
 * ItemServicesCardSingleV3 built for the given context object.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.widget.toolbar.ItemServicesCardSingleV3;

import java.util.Map;

public class ServicesCardSingleItemFactory extends WidgetFactory {

    public ServicesCardSingleItemFactory() {
        super("itemServicesCardSingleV3");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemServicesCardSingleV3(context);
    }
}
