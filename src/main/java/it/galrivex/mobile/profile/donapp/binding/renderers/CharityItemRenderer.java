package it.galrivex.mobile.profile.donapp.binding.renderers;

import android.content.Context;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/**
 * The item of a charity's row (its name, a tap opens the charity).
 */
public class CharityItemRenderer implements UiElement<TextView> {

    @Override
    public TextView create(Context context, Map<String, Object> attributes) {
        return new TextView(context);
    }
}
