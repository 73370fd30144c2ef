/*
 * Handles the key "itemChipForGroup" by returning a new SimpleChip built from the Context, without
 * reading the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.SimpleChip;

import java.util.Map;

public class ItemChipForGroupFactory extends WidgetFactory {

    public ItemChipForGroupFactory() {
        super("itemChipForGroup");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SimpleChip(context);
    }
}
