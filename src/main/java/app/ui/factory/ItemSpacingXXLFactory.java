/*
 * Passes "itemSpacingXXL" to WidgetFactory; create returns a new SpacerView4 built from the
 * Context, ignoring the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.SpacerView4;

import java.util.Map;

public class ItemSpacingXXLFactory extends WidgetFactory {

    public ItemSpacingXXLFactory() {
        super("itemSpacingXXL");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new SpacerView4(context);
    }
}
