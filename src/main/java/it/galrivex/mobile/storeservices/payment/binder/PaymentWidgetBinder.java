package it.galrivex.mobile.storeservices.payment.binder;

import android.view.View;

import it.galrivex.mobile.appuni.ui.widget.ChevronWidget;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;

/**
 * Binds the payment screens' chevron rows that no path binding takes: their "title" property.
 */
public class PaymentWidgetBinder implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity entity) {
        ((ChevronWidget) view).getTitleView().setText(SirenModelUtil.getProperty("title", entity));
    }
}
