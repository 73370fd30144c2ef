/*
 * Passes itemMoneySaved to the superclass, and create returns a new PriceView built from the
 * Context, leaving the properties map unused.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.PriceView;

import java.util.Map;

public class ItemMoneySavedFactory extends WidgetFactory {

    public ItemMoneySavedFactory() {
        super("itemMoneySaved");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new PriceView(context);
    }
}
