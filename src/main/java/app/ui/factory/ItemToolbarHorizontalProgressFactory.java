/*
 * Ties the widget key "itemToolbarHorizontalProgress" to its view: every create call returns a new
 * TripleProgressView built for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TripleProgressView;

import java.util.Map;

public class ItemToolbarHorizontalProgressFactory extends WidgetFactory {

    public ItemToolbarHorizontalProgressFactory() {
        super("itemToolbarHorizontalProgress");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TripleProgressView(context);
    }
}
