package it.galrivex.mobile.appuni.binding.binders.list;

import android.view.View;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.storeservices.payment.binder.PaymentListBinder;

/**
 * Binds a screen's list into its recycler view: one row for each child entity that the screen's
 * component registry has an item for, bound by the binding of the child's class.
 */
public class ListBinder implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity list) {
        PaymentListBinder.rowsView(view).setAdapter(
                new PaymentListBinder.RowsAdapter(context, PaymentListBinder.rowsOf(context, list)) {
                });
    }
}
