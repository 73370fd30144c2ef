package it.galrivex.mobile.storeservices.payment.binder;

import android.view.View;
import android.widget.ImageView;

import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * Binds a payment method's row: its title, and a click that follows its first link (the method's
 * screen).
 */
public class PaymentItemBinder extends ImageTextItemBinder {

    public PaymentItemBinder() {
        super(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity entity) {
        super.bind(context, view, entity);
        if (!entity.getLinks().isEmpty()) {
            view.setOnClickListener(new LinkClickListener((CommonBaseActivity) view.getContext(), entity.getLinks().get(0)));
        }
    }
}
