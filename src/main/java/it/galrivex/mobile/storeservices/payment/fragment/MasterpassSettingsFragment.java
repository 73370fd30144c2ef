package it.galrivex.mobile.storeservices.payment.fragment;

import it.galrivex.mobile.appuni.ui.fragment.PlaceholderDetailFragment;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;

/**
 * The Masterpass settings ("masterpassSettings"): its details, and its actions and links as buttons.
 */
public class MasterpassSettingsFragment extends PlaceholderDetailFragment {

    public static class Factory extends FragmentFactory<MasterpassSettingsFragment> {

        @Override
        protected MasterpassSettingsFragment createFragment() {
            return new MasterpassSettingsFragment();
        }
    }
}
