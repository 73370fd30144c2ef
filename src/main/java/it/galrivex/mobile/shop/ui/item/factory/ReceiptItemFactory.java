package it.galrivex.mobile.shop.ui.item.factory;

import android.content.Context;

import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.storeservices.prestospesa.widget.ItemReceipt;

import java.util.Map;

/**
 * The self-scan receipt's row ("itemReceipt") in a screen's component registry.
 */
public class ReceiptItemFactory implements UiElement<ItemReceipt> {

    @Override
    public ItemReceipt create(Context context, Map<String, Object> attributes) {
        return new ItemReceipt(context);
    }
}
