package it.galrivex.mobile.appuni.presentation.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Map;

import it.galrivex.mobile.R;
import it.galrivex.mobile.commonassets.binding.UiElement;

/**
 * The row of a product (or a category) of a promotions' list: its title and its price.
 */
public class ProductItemFactory implements UiElement<View> {

    @Override
    public View create(Context context, Map<String, Object> attributes) {
        return LayoutInflater.from(context).inflate(R.layout.item_promotions_product, null);
    }
}
