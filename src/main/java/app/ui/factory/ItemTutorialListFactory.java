/*
 * Ties the widget key "itemTutorialList" to its view: every create call returns a new
 * DetailsListView for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.DetailsListView;

import java.util.Map;

public class ItemTutorialListFactory extends WidgetFactory {

    public ItemTutorialListFactory() {
        super("itemTutorialList");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new DetailsListView(context);
    }
}
