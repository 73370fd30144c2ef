package it.galrivex.mobile.appuni.presentation.item;

import android.content.Context;

import it.galrivex.mobile.appuni.ui.widget.ImageTextWidget;
import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/**
 * The item of the phone number to validate: a text row, bound as image and text rows are.
 */
public class TelephoneValidationItem implements UiElement<ImageTextWidget> {

    @Override
    public ImageTextWidget create(Context context, Map<String, Object> attributes) {
        return new ImageTextWidget(context);
    }
}
