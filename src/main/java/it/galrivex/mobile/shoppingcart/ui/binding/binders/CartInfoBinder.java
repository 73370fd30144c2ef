/*
 * Adds tap handling to the price row binding. After ItemPriceBinder fills the view, the row's
 * click listener is reset and then pointed at the entity's external link.
 */
package it.galrivex.mobile.shoppingcart.ui.binding.binders;

import android.view.View;

import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.storeui.components.items.binders.ItemPriceBinder;

/** Binds a cart row ("itemShoppingCart"): the product's title and amount; a tap follows its link (the product's detail). */
public class CartInfoBinder extends ItemPriceBinder {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity entity) {
        super.bind(context, view, entity);
        // Reset so that a reused row whose entity has no links loses the previous listener. With
        // several links, the last one wins.
        view.setOnClickListener(null);
        for (ISirenLink link : entity.getExternalLinks()) {
            view.setOnClickListener(new LinkClickListener((CommonBaseActivity) view.getContext(), link));
        }
    }
}
