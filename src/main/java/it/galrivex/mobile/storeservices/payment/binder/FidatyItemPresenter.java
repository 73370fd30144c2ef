package it.galrivex.mobile.storeservices.payment.binder;

import android.view.View;
import android.widget.ImageView;

import it.galrivex.mobile.appuni.ui.widget.ImageTextWidget;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;

/**
 * Binds a card row (the loyalty card or a wallet card): its title, and its "number" property
 * beneath when it has one.
 */
public class FidatyItemPresenter extends ImageTextItemBinder {

    public FidatyItemPresenter(ImageView.ScaleType scaleType) {
        super(scaleType);
    }

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity entity) {
        super.bind(context, view, entity);
        String number = SirenModelUtil.getProperty("number", entity);
        if (number != null) {
            ((ImageTextWidget) view).getTextView().append("\n" + number);
        }
    }
}
