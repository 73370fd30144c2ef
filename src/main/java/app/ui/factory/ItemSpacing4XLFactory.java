/*
 * Passes "itemSpacing4XL" to WidgetFactory; create returns a new SpacerView4, the type
 * "itemSpacingXL" and "itemSpacingXXL" also build, ignoring properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.SpacerView4;

import java.util.Map;

public class ItemSpacing4XLFactory extends WidgetFactory {

    public ItemSpacing4XLFactory() {
        super("itemSpacing4XL");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SpacerView4(context);
    }
}
