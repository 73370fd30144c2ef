package it.galrivex.mobile.profile.donapp.binding;

import android.view.View;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.storeservices.payment.binder.PaymentListBinder;

/**
 * Binds the charity list into its recycler view, as the payment lists: one row for each section
 * and charity, made by the item of its class and bound by its binding.
 */
public class CharityListBinder implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity list) {
        PaymentListBinder.rowsView(view).setAdapter(new PaymentListBinder.RowsAdapter(context, PaymentListBinder.rowsOf(context, list)) {
        });
    }
}
