/*
 * Handles the key "itemCardNumber" by returning a new CardNumberLayout built from the Context;
 * properties are never consulted.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views.CardNumberLayout;

import java.util.Map;

public class ItemCardNumberFactory extends WidgetFactory {

    public ItemCardNumberFactory() {
        super("itemCardNumber");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new CardNumberLayout(context);
    }
}
