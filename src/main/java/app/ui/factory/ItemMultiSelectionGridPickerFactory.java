/*
 * Registers the name itemMultiSelectionGridPicker, and create returns a newly constructed
 * SelectableListLayout for the given Context, with the properties map ignored.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.SelectableListLayout;

import java.util.Map;

public class ItemMultiSelectionGridPickerFactory extends WidgetFactory {

    public ItemMultiSelectionGridPickerFactory() {
        super("itemMultiSelectionGridPicker");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SelectableListLayout(context);
    }
}
