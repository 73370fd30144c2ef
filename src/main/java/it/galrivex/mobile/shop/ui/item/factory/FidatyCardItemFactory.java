package it.galrivex.mobile.shop.ui.item.factory;

import android.content.Context;

import it.galrivex.mobile.appuni.ui.widget.ImageTextWidget;
import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/**
 * The loyalty card's row ("itemFidatyCard": the card's image beside its title) in a screen's
 * component registry.
 */
public class FidatyCardItemFactory implements UiElement<ImageTextWidget> {

    @Override
    public ImageTextWidget create(Context context, Map<String, Object> attributes) {
        return new ImageTextWidget(context);
    }
}
