/*
 * Handles the key "itemCatalogPointBalanceV2" by returning a new TitleIconLayout2 from the
 * Context; nothing in properties affects the result.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.TitleIconLayout2;

import java.util.Map;

public class ItemCatalogPointBalanceV2Factory extends WidgetFactory {

    public ItemCatalogPointBalanceV2Factory() {
        super("itemCatalogPointBalanceV2");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new TitleIconLayout2(context);
    }
}
