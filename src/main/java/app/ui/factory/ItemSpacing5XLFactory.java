/*
 * Passes "itemSpacing5XL" to WidgetFactory; create returns a new LargeSpacerView from the Context,
 * ignoring the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.LargeSpacerView;

import java.util.Map;

public class ItemSpacing5XLFactory extends WidgetFactory {

    public ItemSpacing5XLFactory() {
        super("itemSpacing5XL");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new LargeSpacerView(context);
    }
}
