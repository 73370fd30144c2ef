/*
 * Creates the header row that PaymentHeaderBinder casts to and fills with the header's title.
 */
package it.galrivex.mobile.storeservices.payment.component;

import android.content.Context;

import it.galrivex.mobile.storeservices.payment.widget.ItemDefaultPaymentHeader;
import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/**
 * The item of the payment methods' header.
 */
public class PaymentHeaderComponent implements UiElement<ItemDefaultPaymentHeader> {

    /**
     * Ignores the attributes and returns a new header view on each call, so two headers never
     * share one view.
     */
    @Override
    public ItemDefaultPaymentHeader create(Context context, Map<String, Object> attributes) {
        return new ItemDefaultPaymentHeader(context);
    }
}
