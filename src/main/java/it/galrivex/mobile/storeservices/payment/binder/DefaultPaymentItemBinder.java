package it.galrivex.mobile.storeservices.payment.binder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.storeservices.payment.widget.ItemDefaultPayment;

/**
 * Binds the default payment method's row: its "title" on the first line, its "description" on
 * the second; a click on the second line puts the list in edit mode, where the third line (the
 * "lblEdit" property) takes its place.
 */
public class DefaultPaymentItemBinder implements DataBinding<ISirenEntity> {

    private final RecyclerView recyclerView;
    private final ISirenUseCasesExecutor sirenUseCasesExecutor;

    public DefaultPaymentItemBinder(RecyclerView recyclerView, ISirenUseCasesExecutor sirenUseCasesExecutor) {
        this.recyclerView = recyclerView;
        this.sirenUseCasesExecutor = sirenUseCasesExecutor;
    }

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity entity) {
        final ItemDefaultPayment item = (ItemDefaultPayment) view;
        item.setFirstLineText(SirenModelUtil.getProperty("title", entity));
        item.setSecondLineText(SirenModelUtil.getProperty("description", entity));
        item.setSecondLineTextVisibility(View.VISIBLE);
        item.setThirdLineText(SirenModelUtil.getProperty("lblEdit", entity));
        item.setThirdLineTextVisibility(View.GONE);
        item.setSecondLineClickListener(clicked -> {
            ((PaymentListBinder.PaymentListAdapter) recyclerView.getAdapter()).enterEditMode();
            item.setSecondLineTextVisibility(View.GONE);
            item.setThirdLineTextVisibility(View.VISIBLE);
        });
    }
}
