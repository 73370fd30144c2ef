/*
 * Passes "itemSpacingXL" to WidgetFactory; create returns a new SpacerView4 from the Context,
 * ignoring properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.SpacerView4;

import java.util.Map;

public class ItemSpacingXLFactory extends WidgetFactory {

    public ItemSpacingXLFactory() {
        super("itemSpacingXL");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SpacerView4(context);
    }
}
