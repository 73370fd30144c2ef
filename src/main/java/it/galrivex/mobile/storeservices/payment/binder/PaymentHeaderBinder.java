/*
 * Puts the header entity's "title" property into the header row's title text.
 */
package it.galrivex.mobile.storeservices.payment.binder;

import android.view.View;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.storeservices.payment.widget.ItemDefaultPaymentHeader;

/**
 * Binds the payment methods' header: its "title" property.
 */
public class PaymentHeaderBinder implements DataBinding<ISirenEntity> {

    /**
     * The view is cast to ItemDefaultPaymentHeader, so binding any other row type throws
     * ClassCastException; PaymentHeaderComponent creates that type.
     */
    @Override
    public void bind(BindingHolder context, View view, ISirenEntity header) {
        ((ItemDefaultPaymentHeader) view).setTitleText(SirenModelUtil.getProperty("title", header));
    }
}
