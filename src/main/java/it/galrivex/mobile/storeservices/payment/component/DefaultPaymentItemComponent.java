/*
 * Creates the row widget of the default payment method for the component registry, which looks
 * items up by an entity's class.
 */
package it.galrivex.mobile.storeservices.payment.component;

import android.content.Context;

import it.galrivex.mobile.storeservices.payment.widget.ItemDefaultPayment;
import it.galrivex.mobile.commonassets.binding.UiElement;

import java.util.Map;

/**
 * The item of the default payment method's row.
 */
public class DefaultPaymentItemComponent implements UiElement<ItemDefaultPayment> {

    /**
     * The attributes map is not read, and each call builds a fresh ItemDefaultPayment, so no view
     * is shared between rows.
     */
    @Override
    public ItemDefaultPayment create(Context context, Map<String, Object> attributes) {
        return new ItemDefaultPayment(context);
    }
}
