package it.galrivex.mobile.storeservices.payment.fragment;

import it.galrivex.mobile.appuni.ui.fragment.PlaceholderDetailFragment;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;

/**
 * The Postepay payments of an activated account ("postepayActivated"): its details, and its actions and links as buttons.
 */
public class PostepayActivatedFragment extends PlaceholderDetailFragment {

    public static class Factory extends FragmentFactory<PostepayActivatedFragment> {

        @Override
        protected PostepayActivatedFragment createFragment() {
            return new PostepayActivatedFragment();
        }
    }
}
