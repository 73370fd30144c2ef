/*
 * Handles the key "itemFAQAccordion" by returning a new AccordionView2 built from the Context; any
 * properties passed in go unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.AccordionView2;

import java.util.Map;

public class ItemFAQAccordionFactory extends WidgetFactory {

    public ItemFAQAccordionFactory() {
        super("itemFAQAccordion");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new AccordionView2(context);
    }
}
