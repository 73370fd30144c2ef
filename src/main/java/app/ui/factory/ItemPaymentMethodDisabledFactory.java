/*
 * Hands the name itemPaymentMethodDisabled to the superclass; create constructs a new
 * ItemCardLayout from the Context each call, never consulting the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.ItemCardLayout;

import java.util.Map;

public class ItemPaymentMethodDisabledFactory extends WidgetFactory {

    public ItemPaymentMethodDisabledFactory() {
        super("itemPaymentMethodDisabled");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemCardLayout(context);
    }
}
