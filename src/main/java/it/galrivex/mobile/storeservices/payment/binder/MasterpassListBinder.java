package it.galrivex.mobile.storeservices.payment.binder;

import android.view.View;

import it.galrivex.mobile.appuni.masterpass.MasterpassServiceManager;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;

/**
 * Binds the list of wallet cards; the cards cannot be used, and the list is not shown, while the
 * wallet service is inhibited.
 */
public class MasterpassListBinder extends ListItemPresenter {

    private final MasterpassServiceManager masterpassService;

    public MasterpassListBinder(MasterpassServiceManager masterpassService) {
        this.masterpassService = masterpassService;
    }

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity list) {
        super.bind(context, view, list);
        view.setVisibility(masterpassService.isInhibited() ? View.GONE : View.VISIBLE);
    }
}
