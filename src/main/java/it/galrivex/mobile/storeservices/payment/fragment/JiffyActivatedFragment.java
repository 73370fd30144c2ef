package it.galrivex.mobile.storeservices.payment.fragment;

import it.galrivex.mobile.appuni.ui.fragment.PlaceholderDetailFragment;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;

/**
 * The Jiffy payments of an activated account ("jiffyActivated"): its details, and its actions and links as buttons.
 */
public class JiffyActivatedFragment extends PlaceholderDetailFragment {

    public static class Factory extends FragmentFactory<JiffyActivatedFragment> {

        @Override
        protected JiffyActivatedFragment createFragment() {
            return new JiffyActivatedFragment();
        }
    }
}
