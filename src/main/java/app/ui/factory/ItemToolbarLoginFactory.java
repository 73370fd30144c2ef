/*
 * Ties the widget key "itemToolbarLogin" to its view: every create call returns a new
 * HeaderTitleView for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.HeaderTitleView;

import java.util.Map;

public class ItemToolbarLoginFactory extends WidgetFactory {

    public ItemToolbarLoginFactory() {
        super("itemToolbarLogin");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new HeaderTitleView(context);
    }
}
