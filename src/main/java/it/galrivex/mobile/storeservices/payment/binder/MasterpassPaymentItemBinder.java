package it.galrivex.mobile.storeservices.payment.binder;

import android.view.View;

import it.galrivex.mobile.appuni.masterpass.MasterpassServiceManager;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;

/**
 * Binds the wallet's payment method row as other methods' rows; it is not shown while the wallet
 * service is inhibited.
 */
public class MasterpassPaymentItemBinder extends PaymentItemBinder {

    private final MasterpassServiceManager masterpassManager;

    public MasterpassPaymentItemBinder(MasterpassServiceManager masterpassManager) {
        this.masterpassManager = masterpassManager;
    }

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity entity) {
        super.bind(context, view, entity);
        view.setVisibility(masterpassManager.isInhibited() ? View.GONE : View.VISIBLE);
    }
}
