/*
 * Ties the widget key "itemToolbarNavigationPrestospesa" to its view: every create call returns a
 * new ButtonTitleLayout built for the given context.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ButtonTitleLayout;

import java.util.Map;

public class ItemToolbarNavigationQuickShopFactory extends WidgetFactory {

    public ItemToolbarNavigationQuickShopFactory() {
        super("itemToolbarNavigationPrestospesa");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ButtonTitleLayout(context);
    }
}
