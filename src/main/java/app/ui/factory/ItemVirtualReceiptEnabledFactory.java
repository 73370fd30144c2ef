/*
 * Ties the widget key "itemVirtualReceiptEnabled" to its view: every create call returns a new
 * IconLabelButtonRow built for the given context object.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.IconLabelButtonRow;

import java.util.Map;

public class ItemVirtualReceiptEnabledFactory extends WidgetFactory {

    public ItemVirtualReceiptEnabledFactory() {
        super("itemVirtualReceiptEnabled");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new IconLabelButtonRow(context);
    }
}
