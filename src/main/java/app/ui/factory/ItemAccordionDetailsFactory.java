/*
 * Handles the key "itemAccordionDetails" by returning a new AccordionView made from the Context;
 * the properties map is never read.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.AccordionView;

import java.util.Map;

public class ItemAccordionDetailsFactory extends WidgetFactory {

    public ItemAccordionDetailsFactory() {
        super("itemAccordionDetails");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new AccordionView(context);
    }
}
