package it.galrivex.mobile.storeservices.payment.presenter;

import android.view.View;

import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.storeservices.payment.binder.PaymentItemBinder;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Binds a prepaid card's row as a payment method's row (its title, and a click that opens the
 * card's screen), and counts the cards shown, which the list's delete areas are sized by, until
 * the list is refreshed.
 */
public class PrepaidItemPresenter extends PaymentItemBinder {

    private final Set<ISirenEntity> shown = new LinkedHashSet<>();

    public PrepaidItemPresenter(DialogBuilder dialogBuilder) {
    }

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity entity) {
        super.bind(context, view, entity);
        shown.add(entity);
    }

    public int getRowCount() {
        return shown.size();
    }

    public void refreshItems() {
        shown.clear();
    }
}
