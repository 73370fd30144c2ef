/*
 * Handles the key "itemFast" by returning a new IconTitleCard built from the Context; properties
 * are never consulted.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views.IconTitleCard;

import java.util.Map;

public class ItemFastFactory extends WidgetFactory {

    public ItemFastFactory() {
        super("itemFast");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new IconTitleCard(context);
    }
}
