package it.galrivex.mobile.storeservices.payment.presenter;

import android.view.View;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * Binds the "send SMS" button: its "title" property, and a click that follows its first link,
 * bypassing the cache (the request of the activation code).
 */
public class SendSmsPresenter implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity sendSms) {
        ((TextView) view).setText(SirenModelUtil.getProperty("title", sendSms));
        view.setVisibility(View.VISIBLE);
        if (!sendSms.getLinks().isEmpty()) {
            view.setOnClickListener(new LinkClickListener((CommonBaseActivity) view.getContext(), sendSms.getLinks().get(0),
                    INavigableEntity.Strategy.BYPASS_CACHE));
        }
    }
}
