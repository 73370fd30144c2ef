/*
 * Passes "itemStoreDetailDigitalPayments" to WidgetFactory; create returns a new
 * IconLabelButtonRow from the Context, ignoring the properties map.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.IconLabelButtonRow;

import java.util.Map;

public class ItemStoreDetailDigitalPaymentsFactory extends WidgetFactory {

    public ItemStoreDetailDigitalPaymentsFactory() {
        super("itemStoreDetailDigitalPayments");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new IconLabelButtonRow(context);
    }
}
