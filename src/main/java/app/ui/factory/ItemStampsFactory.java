/*
 * Passes "itemStamps" to WidgetFactory; create returns a new TripleProgressView from the Context
 * and ignores properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TripleProgressView;

import java.util.Map;

public class ItemStampsFactory extends WidgetFactory {

    public ItemStampsFactory() {
        super("itemStamps");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TripleProgressView(context);
    }
}
