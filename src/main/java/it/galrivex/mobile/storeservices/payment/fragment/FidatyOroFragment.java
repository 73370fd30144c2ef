package it.galrivex.mobile.storeservices.payment.fragment;

import it.galrivex.mobile.appuni.ui.fragment.PlaceholderDetailFragment;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;

/**
 * The Fidaty Oro card ("fidatyOro"): its details, and its actions and links as buttons.
 */
public class FidatyOroFragment extends PlaceholderDetailFragment {

    public static class Factory extends FragmentFactory<FidatyOroFragment> {

        @Override
        protected FidatyOroFragment createFragment() {
            return new FidatyOroFragment();
        }
    }
}
