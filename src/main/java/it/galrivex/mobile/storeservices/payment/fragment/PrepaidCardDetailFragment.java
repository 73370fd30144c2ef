package it.galrivex.mobile.storeservices.payment.fragment;

import it.galrivex.mobile.appuni.ui.fragment.PlaceholderDetailFragment;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;

/**
 * A prepaid card ("prepaidCardDetail"): its details, and its actions and links as buttons.
 */
public class PrepaidCardDetailFragment extends PlaceholderDetailFragment {

    public static class Factory extends FragmentFactory<PrepaidCardDetailFragment> {

        @Override
        protected PrepaidCardDetailFragment createFragment() {
            return new PrepaidCardDetailFragment();
        }
    }
}
