/*
 * Handles the key "itemChips" by returning a new ChipsListLayout, as also done for
 * "itemChipsContainer"; properties are ignored.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ChipsListLayout;

import java.util.Map;

public class ItemChipsFactory extends WidgetFactory {

    public ItemChipsFactory() {
        super("itemChips");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ChipsListLayout(context);
    }
}
