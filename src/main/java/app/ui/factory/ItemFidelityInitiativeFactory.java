/*
 * Handles the key "itemFidatyInitiative" by returning a new PromoCardLayout built from the
 * Context, with the properties map never read.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.PromoCardLayout;

import java.util.Map;

public class ItemFidelityInitiativeFactory extends WidgetFactory {

    public ItemFidelityInitiativeFactory() {
        super("itemFidatyInitiative");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new PromoCardLayout(context);
    }
}
