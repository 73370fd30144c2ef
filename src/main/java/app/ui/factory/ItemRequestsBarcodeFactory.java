/*
 * Passes "itemRequestsBarcode" to WidgetFactory; create returns a new BarcodeView from the Context
 * and leaves properties unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.BarcodeView;

import java.util.Map;

public class ItemRequestsBarcodeFactory extends WidgetFactory {

    public ItemRequestsBarcodeFactory() {
        super("itemRequestsBarcode");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new BarcodeView(context);
    }
}
