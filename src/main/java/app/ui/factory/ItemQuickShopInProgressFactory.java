/*
 * Passes "itemPrestoSpesaInProgress" to WidgetFactory; each create call returns a new
 * ImageTitleButtonLayout made from the Context, ignoring properties.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ImageTitleButtonLayout;

import java.util.Map;

public class ItemQuickShopInProgressFactory extends WidgetFactory {

    public ItemQuickShopInProgressFactory() {
        super("itemPrestoSpesaInProgress");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ImageTitleButtonLayout(context);
    }
}
