/*
 * Base for the cart-flow fragments. After the superclass binds each entity, it asks the injected
 * battery manager to check the battery level for that entity, but only while the fragment is
 * attached to a PrestoSpesaActivity.
 */
package it.galrivex.mobile.storeservices.prestospesa.fragment;

import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.util.BatteryManager2;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.storeservices.prestospesa.activity.PrestoSpesaActivity;

import javax.inject.Inject;

public class PrestoSpesaBaseFragment extends GalrivexDataBindingFragment {
    @Inject
    public BatteryManager2 galrivexBatteryManager;

    @Override
    protected void bindEntity(INavigableEntity from, ISirenEntity entity) {
        super.bindEntity(from, entity);
        if (getActivity()!=null && getActivity() instanceof PrestoSpesaActivity) {
            galrivexBatteryManager.checkBatteryLevel(getActivity(), entity);
        }
    }
}
