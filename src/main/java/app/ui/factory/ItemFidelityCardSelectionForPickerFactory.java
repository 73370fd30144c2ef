/*
 * Handles the key "itemFidatyCardSelectionForPicker" by returning a new PlaceholderImageCard,
 * exactly as the "itemFidatyCardSelection" key does; the properties map is unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.PlaceholderImageCard;

import java.util.Map;

public class ItemFidelityCardSelectionForPickerFactory extends WidgetFactory {

    public ItemFidelityCardSelectionForPickerFactory() {
        super("itemFidatyCardSelectionForPicker");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new PlaceholderImageCard(context);
    }
}
