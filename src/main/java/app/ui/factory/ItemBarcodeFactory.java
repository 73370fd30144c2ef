/*
 * Handles the key "itemBarcode" by returning a new BarcodeLayout for the given Context, with the
 * properties map left unread.
 */
package app.ui.factory;

import android.content.Context;

import app.ui.views2.BarcodeLayout;

import java.util.Map;

public class ItemBarcodeFactory extends WidgetFactory {

    public ItemBarcodeFactory() {
        super("itemBarcode");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new BarcodeLayout(context);
    }
}
