package it.galrivex.mobile.shoppingcart.ui.binding.components;

import android.content.Context;

import android.widget.TextView;
import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/** The empty cart's row ("itemPlaceholder"): a text, which shows its title. */
public class PlaceholderItemComponent implements UiElement<TextView> {

    @Override
    public TextView create(Context context, Map<String, Object> attributes) {
        return new TextView(context);
    }
}
