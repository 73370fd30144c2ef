/*
 * Handles the key "itemFidatyCardSelection" by returning a new PlaceholderImageCard, the same view
 * class built for "itemFidatyCardSelectionForPicker"; properties are ignored.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.PlaceholderImageCard;

import java.util.Map;

public class ItemFidelityCardSelectionFactory extends WidgetFactory {

    public ItemFidelityCardSelectionFactory() {
        super("itemFidatyCardSelection");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new PlaceholderImageCard(context);
    }
}
