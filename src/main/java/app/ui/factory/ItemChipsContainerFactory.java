/*
 * Handles the key "itemChipsContainer" by returning a new ChipsListLayout, the same view class
 * built for "itemChips"; properties are unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ChipsListLayout;

import java.util.Map;

public class ItemChipsContainerFactory extends WidgetFactory {

    public ItemChipsContainerFactory() {
        super("itemChipsContainer");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ChipsListLayout(context);
    }
}
