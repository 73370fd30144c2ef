package it.galrivex.mobile.appuni.components.view;

import android.view.View;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * Binds a normalized city or address: its "title" as the row's text, and a click that follows its
 * first link (the choice).
 */
public class CityAddressItem implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity entity) {
        ((TextView) view).setText(SirenModelUtil.getProperty("title", entity));
        if (!entity.getLinks().isEmpty()) {
            view.setOnClickListener(new LinkClickListener((CommonBaseActivity) view.getContext(), entity.getLinks().get(0)));
        }
    }
}
