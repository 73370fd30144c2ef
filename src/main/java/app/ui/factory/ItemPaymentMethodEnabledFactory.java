/*
 * Passes itemPaymentMethodEnabled to the WidgetFactory constructor, and create returns a new
 * CardItemView bound to the Context, with the properties argument unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.CardItemView;

import java.util.Map;

public class ItemPaymentMethodEnabledFactory extends WidgetFactory {

    public ItemPaymentMethodEnabledFactory() {
        super("itemPaymentMethodEnabled");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new CardItemView(context);
    }
}
