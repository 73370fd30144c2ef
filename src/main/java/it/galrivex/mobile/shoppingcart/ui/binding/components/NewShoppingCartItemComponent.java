/*
 * Gives the binding layer a fresh ItemShoppingCartNewObject for each row it creates; create never
 * reads the attributes map, so each new row starts from the widget's own defaults.
 */
package it.galrivex.mobile.shoppingcart.ui.binding.components;

import android.content.Context;

import it.galrivex.mobile.storeservices.prestospesa.widget.ItemShoppingCartNewObject;
import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/** A product just added ("itemShoppingCartNew") as a row, bound by NewItemBinder. */
public class NewShoppingCartItemComponent implements UiElement<ItemShoppingCartNewObject> {

    @Override
    public ItemShoppingCartNewObject create(Context context, Map<String, Object> attributes) {
        return new ItemShoppingCartNewObject(context);
    }
}
