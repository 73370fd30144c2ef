/*
 * Handles the key "itemFidatyCardHeaderText" by returning a new PromoHeaderView for the Context;
 * create ignores every entry in the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.PromoHeaderView;

import java.util.Map;

public class ItemFidelityCardHeaderTextFactory extends WidgetFactory {

    public ItemFidelityCardHeaderTextFactory() {
        super("itemFidatyCardHeaderText");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new PromoHeaderView(context);
    }
}
