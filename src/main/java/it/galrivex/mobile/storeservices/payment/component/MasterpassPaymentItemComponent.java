/*
 * Creates the image-and-text row used for the wallet's payment method, whose visibility
 * MasterpassPaymentItemBinder sets when it binds.
 */
package it.galrivex.mobile.storeservices.payment.component;

import android.content.Context;

import it.galrivex.mobile.appuni.ui.widget.ImageTextWidget;
import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/**
 * The item of the wallet's payment method row.
 */
public class MasterpassPaymentItemComponent implements UiElement<ImageTextWidget> {

    /**
     * The attributes map is not read; each call returns a new widget.
     */
    @Override
    public ImageTextWidget create(Context context, Map<String, Object> attributes) {
        return new ImageTextWidget(context);
    }
}
