/*
 * Handles the key "itemCardPlaceholder" by returning a new PlaceholderCardView built from the
 * Context; any properties passed in go unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.PlaceholderCardView;

import java.util.Map;

public class ItemCardPlaceholderFactory extends WidgetFactory {

    public ItemCardPlaceholderFactory() {
        super("itemCardPlaceholder");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new PlaceholderCardView(context);
    }
}
