/*
 * Handles the key "itemAccordionSummary" by constructing a new TransactionSummaryView from the
 * Context alone; entries in the properties map are ignored.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TransactionSummaryView;

import java.util.Map;

public class ItemAccordionSummaryFactory extends WidgetFactory {

    public ItemAccordionSummaryFactory() {
        super("itemAccordionSummary");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TransactionSummaryView(context);
    }
}
