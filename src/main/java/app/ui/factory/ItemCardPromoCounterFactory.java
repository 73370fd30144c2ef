/*
 * Handles the key "itemCardPromoCounter" by returning a new CountImageView for the Context, with
 * the properties map never read.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.CountImageView;

import java.util.Map;

public class ItemCardPromoCounterFactory extends WidgetFactory {

    public ItemCardPromoCounterFactory() {
        super("itemCardPromoCounter");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new CountImageView(context);
    }
}
