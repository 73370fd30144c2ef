package it.galrivex.mobile.profile.donapp.binding.renderers;

import android.content.Context;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/**
 * The item of a description text of a charity's tab.
 */
public class DescriptionTextRenderer implements UiElement<TextView> {

    @Override
    public TextView create(Context context, Map<String, Object> attributes) {
        return new TextView(context);
    }
}
