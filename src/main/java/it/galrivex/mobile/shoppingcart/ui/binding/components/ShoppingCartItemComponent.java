/*
 * Gives the binding layer a new CartInfoView for each cart row; create ignores the attributes map,
 * so nothing from it is applied when the view is made.
 */
package it.galrivex.mobile.shoppingcart.ui.binding.components;

import android.content.Context;

import it.galrivex.mobile.storeservices.prestospesa.widget.CartInfoView;
import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/** A cart row ("itemShoppingCart"): the product's view, bound by CartInfoBinder. */
public class ShoppingCartItemComponent implements UiElement<CartInfoView> {

    @Override
    public CartInfoView create(Context context, Map<String, Object> attributes) {
        return new CartInfoView(context);
    }
}
