/*
 * Hosts the Donapp charity flow in a master-detail layout whose two containers come from the
 * getters below. onCreate registers a route table that maps route names to fragment factories.
 * Back handling is switched off: no return to the root, and back presses are not enabled.
 */
package it.galrivex.mobile.profile.donapp.activity;

import android.os.Bundle;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.ui.fragment.PlaceholderDetailFragment;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.profile.donapp.DonappCharityDetailsFragment;
import it.galrivex.mobile.profile.donapp.DonappCharitySelectorFragment;

public class DonappActivity extends GalrivexCommonBaseActivity {

    @Override
    protected int getDetailContainerId() {
        return R.id.galrivex_detail_container;
    }

    @Override
    protected int getMainContainerId() {
        return R.id.galrivex_master_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_galrivex_master_detail_content);
        getFragmentsFactories().register(new DonappRouteRegistry(getFragmentsFactories()));
    }

    @Override
    protected boolean shouldNavigateToRootOnBack() {
        return false;
    }

    @Override
    public boolean isMasterDetailEnabled() {
        return true;
    }

    @Override
    public boolean isBackPressEnabled() {
        return false;
    }

    /**
     * Maps each Donapp route name to the factory that builds its screen. Three routes (info,
     * selector success and podium) share the generic placeholder detail factory, each with its own
     * instance built from the passed registry. Only "donapp" and "charityDetail" have dedicated
     * fragments.
     */
    public static class DonappRouteRegistry extends ComponentRegistry.FragmentRouter {
        public DonappRouteRegistry(ComponentRegistry<?> registry) {
            route("donappInfo").withFactory(new PlaceholderDetailFragment.Factory(registry));
            route("donapp").withFactory(new DonappCharitySelectorFragment.DonappCharitySelectorFactory());
            route("charityDetail").withFactory(new DonappCharityDetailsFragment.DonappCharityDetailsFactory());
            route("charitySelectorSuccess").withFactory(new PlaceholderDetailFragment.Factory(registry));
            route("charityPodium").withFactory(new PlaceholderDetailFragment.Factory(registry));
        }
    }
}
