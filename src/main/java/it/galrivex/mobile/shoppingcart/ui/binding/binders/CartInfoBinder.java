package it.galrivex.mobile.shoppingcart.ui.binding.binders;

import android.view.View;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.storeservices.prestospesa.widget.CartInfoView;

/** Binds a cart row ("itemShoppingCart") into its view: the product's title and amount. */
public class CartInfoBinder implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity entity) {
        ((CartInfoView) view).setText(entity.getPropertiesAsMap().get("title") + "  " + entity.getPropertiesAsMap().get("price"));
    }
}
