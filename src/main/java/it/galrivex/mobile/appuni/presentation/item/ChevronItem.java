package it.galrivex.mobile.appuni.presentation.item;

import android.content.Context;

import it.galrivex.mobile.appuni.ui.widget.ChevronWidget;
import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/**
 * The item of a row that leads to another screen.
 */
public class ChevronItem implements UiElement<ChevronWidget> {

    @Override
    public ChevronWidget create(Context context, Map<String, Object> attributes) {
        return new ChevronWidget(context);
    }
}
