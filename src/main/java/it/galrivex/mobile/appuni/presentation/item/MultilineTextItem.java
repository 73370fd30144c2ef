/*
 * Creates the view of a multiline text row: each call returns a new MultilineTextWidget and
 * ignores the attributes it is given.
 */
package it.galrivex.mobile.appuni.presentation.item;

import android.content.Context;

import it.galrivex.mobile.appuni.ui.widget.MultilineTextWidget;
import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/**
 * The item of a text over several lines.
 */
public class MultilineTextItem implements UiElement<MultilineTextWidget> {

    @Override
    public MultilineTextWidget create(Context context, Map<String, Object> attributes) {
        return new MultilineTextWidget(context);
    }
}
