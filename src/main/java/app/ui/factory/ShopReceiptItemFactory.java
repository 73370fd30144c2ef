/*
 * Ties the widget key "itemReceipt" to its view: every create call returns a new ItemShopReceipt
 * for the given context.
 */
package app.ui.factory;

import android.content.Context;

import it.galrivex.mobile.ui.prespe.ItemShopReceipt;

import java.util.Map;

public class ShopReceiptItemFactory extends WidgetFactory {

    public ShopReceiptItemFactory() {
        super("itemReceipt");
    }

    @Override
    public Object create(final Context context, final Map properties) {
        return new ItemShopReceipt(context);
    }
}
