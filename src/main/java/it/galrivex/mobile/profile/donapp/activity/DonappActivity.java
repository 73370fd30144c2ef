package it.galrivex.mobile.profile.donapp.activity;

import android.os.Bundle;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.commonassets.framework.core.ComponentRegistry;
import it.galrivex.mobile.profile.donapp.CharityPodiumFragment;
import it.galrivex.mobile.profile.donapp.CharitySelectorSuccessFragment;
import it.galrivex.mobile.profile.donapp.DonappCharityDetailsFragment;
import it.galrivex.mobile.profile.donapp.DonappCharitySelectorFragment;
import it.galrivex.mobile.profile.donapp.DonappInfoFragment;
import it.galrivex.mobile.resources.LayoutIds;
import it.galrivex.mobile.resources.ResourceIds;

/**
 * Hosts the donapp screens in the shared master/detail layout, with fragments built through the
 * routes registered below.
 */
public class DonappActivity extends GalrivexCommonBaseActivity {

    @Override
    protected int getDetailContainerId() {
        return ResourceIds.galrivex_detail_container;
    }

    @Override
    protected int getMasterContainerId() {
        return ResourceIds.galrivex_master_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.layout_galrivex_master_detail_content);
        // Registered on every creation, including recreation, so the donapp route names always
        // resolve to their factories.
        getFragmentsFactories().register(new DonappRouteRegistry());
    }

    @Override
    protected boolean shouldNavigateToRootOnBack() {
        // Back stays on the previous donapp screen instead of jumping to the root.
        return false;
    }

    @Override
    public boolean isMultiPane() {
        return true;
    }

    @Override
    public boolean isDoubleBackExit() {
        return false;
    }

    /**
     * Maps each donapp route name to the factory that builds its fragment.
     */
    public static class DonappRouteRegistry extends ComponentRegistry.FragmentRouter {
        public DonappRouteRegistry() {
            route("donappInfo").withFactory(new DonappInfoFragment.Factory());
            route("donapp").withFactory(new DonappCharitySelectorFragment.DonappCharitySelectorFactory());
            route("charityDetail").withFactory(new DonappCharityDetailsFragment.DonappCharityDetailsFactory());
            route("charitySelectorSuccess").withFactory(new CharitySelectorSuccessFragment.Factory());
            route("charityPodium").withFactory(new CharityPodiumFragment.Factory());
        }
    }
}
