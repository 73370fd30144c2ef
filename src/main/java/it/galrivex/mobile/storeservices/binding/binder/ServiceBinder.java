package it.galrivex.mobile.storeservices.binding.binder;

import android.view.View;

import it.galrivex.mobile.appuni.presentation.binder.ChevronBinder;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;

/**
 * Binds a store service's row as a row that leads to another screen: its title, and a click that
 * follows its first link (the service's screen).
 */
public class ServiceBinder implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity service) {
        new ChevronBinder(context.getContext()).bind(context, view, service);
    }
}
