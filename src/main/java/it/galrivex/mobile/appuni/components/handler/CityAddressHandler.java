package it.galrivex.mobile.appuni.components.handler;

import android.content.Context;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/**
 * The row of a normalized city or address among a search's results.
 */
public class CityAddressHandler implements UiElement<TextView> {

    @Override
    public TextView create(Context context, Map<String, Object> attributes) {
        TextView row = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }
}
