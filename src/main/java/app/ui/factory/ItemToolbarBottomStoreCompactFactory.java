/*
 * Ties the widget key "itemToolbarBottomStoreCompact" to its view: every create call returns a new
 * OpenableCardView built for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.OpenableCardView;

import java.util.Map;

public class ItemToolbarBottomStoreCompactFactory extends WidgetFactory {

    public ItemToolbarBottomStoreCompactFactory() {
        super("itemToolbarBottomStoreCompact");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new OpenableCardView(context);
    }
}
