/*
 * Passes "itemSpacing3XL" to WidgetFactory; create returns a new LargeSpacerView from the Context,
 * the same type "itemSpacing5XL" builds.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.LargeSpacerView;

import java.util.Map;

public class ItemSpacing3XLFactory extends WidgetFactory {

    public ItemSpacing3XLFactory() {
        super("itemSpacing3XL");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new LargeSpacerView(context);
    }
}
