/*
 * Passes "itemRequestsAccordion" to WidgetFactory; create returns a new AccordionView built from
 * the Context, ignoring the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.AccordionView;

import java.util.Map;

public class ItemRequestsAccordionFactory extends WidgetFactory {

    public ItemRequestsAccordionFactory() {
        super("itemRequestsAccordion");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new AccordionView(context);
    }
}
