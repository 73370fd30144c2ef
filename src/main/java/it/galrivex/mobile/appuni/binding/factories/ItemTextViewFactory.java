package it.galrivex.mobile.appuni.binding.factories;

import android.content.Context;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/**
 * The row of a text item ("itemText") in a list: a text, which ItemTextBinder fills.
 */
public class ItemTextViewFactory implements UiElement<TextView> {

    @Override
    public TextView create(Context context, Map<String, Object> attributes) {
        return new TextView(context);
    }
}
