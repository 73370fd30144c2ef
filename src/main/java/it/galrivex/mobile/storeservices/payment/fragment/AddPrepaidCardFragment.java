package it.galrivex.mobile.storeservices.payment.fragment;

import it.galrivex.mobile.appuni.ui.fragment.PlaceholderDetailFragment;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;

/**
 * Adding a prepaid card ("addPrepaidCard"): its details, and its actions (the card's form) and links as buttons.
 */
public class AddPrepaidCardFragment extends PlaceholderDetailFragment {

    public static class Factory extends FragmentFactory<AddPrepaidCardFragment> {

        @Override
        protected AddPrepaidCardFragment createFragment() {
            return new AddPrepaidCardFragment();
        }
    }
}
