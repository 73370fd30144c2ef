package it.galrivex.mobile.appuni.presentation.item;

import android.content.Context;

import it.galrivex.mobile.appuni.ui.widget.ImageTextWidget;
import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/**
 * The item of an image and text row (e.g. a payment card of the list).
 */
public class TextItem implements UiElement<ImageTextWidget> {

    @Override
    public ImageTextWidget create(Context context, Map<String, Object> attributes) {
        return new ImageTextWidget(context);
    }
}
