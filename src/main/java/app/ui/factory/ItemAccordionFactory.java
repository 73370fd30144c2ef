/*
 * Handles the key "itemAccordion" by returning a new ItemAccordion for the Context on each call,
 * without reading any properties.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.accordion.ItemAccordion;

import java.util.Map;

public class ItemAccordionFactory extends WidgetFactory {

    public ItemAccordionFactory() {
        super("itemAccordion");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemAccordion(context);
    }
}
