package it.galrivex.mobile.storeui.components.items.binders;

import android.view.View;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;

/** Binds a price row ("itemPrice", "itemPriceDetail") into its text: its title and price. */
public class ItemPriceBinder implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity entity) {
        ((TextView) view).setText(entity.getPropertiesAsMap().get("title") + "  " + entity.getPropertiesAsMap().get("price"));
    }
}
