/*
 * Fills an ItemShoppingCartNewObject with the entity's "title" and "price" properties, then makes
 * it visible.
 */
package it.galrivex.mobile.shoppingcart.ui.binding.binders;

import android.view.View;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.storeservices.prestospesa.widget.ItemShoppingCartNewObject;

import java.util.Map;

/** Shows the product just added to the cart ("itemShoppingCartNew"): its title and price. */
public class NewItemBinder implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity entity) {
        ItemShoppingCartNewObject item = (ItemShoppingCartNewObject) view;
        Map<String, String> properties = entity.getPropertiesAsMap();
        item.setTitle(properties.get("title"));
        item.setPrice(properties.get("price"));
        // Visibility is set after both texts on every bind. Absent properties are passed to the
        // setters as null, not skipped.
        item.setVisibility(View.VISIBLE);
    }
}
