package it.galrivex.mobile.shoppingcart.ui.binding.binders;

import android.view.View;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.storeservices.payment.binder.PaymentListBinder;

import java.util.List;

/**
 * Binds the cart's list ("itemList") into its recycler view: a row for each product (or the
 * placeholder) that the screen's component registry has an item for.
 */
public class ItemListBinder implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity list) {
        PaymentListBinder.rowsView(view).setAdapter(new ItemAdapter(context, PaymentListBinder.rowsOf(context, list)));
    }

    /** The cart's rows, and whether the screen has reset them (paused: no cart change under way). */
    public static class ItemAdapter extends PaymentListBinder.RowsAdapter {

        private boolean resetState;

        ItemAdapter(BindingHolder context, List<ISirenEntity> rows) {
            super(context, rows);
        }

        public void setResetState(boolean resetState) {
            this.resetState = resetState;
        }

    }
}
