/*
 * Handles the key "itemFidatyNoResults" by returning a new ContentCardLayout built from the
 * Context, ignoring every entry in the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ContentCardLayout;

import java.util.Map;

public class ItemFidelityNoResultsFactory extends WidgetFactory {

    public ItemFidelityNoResultsFactory() {
        super("itemFidatyNoResults");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ContentCardLayout(context);
    }
}
