package it.galrivex.mobile.storeservices.payment.fragment;

import it.galrivex.mobile.appuni.ui.fragment.PlaceholderDetailFragment;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;

/**
 * The end of an activation ("jiffyActivateDone", "fidatyActivation4", "postepayActivateDone", one factory each): its message, and its actions and links as buttons.
 */
public class ActivationDoneFragment extends PlaceholderDetailFragment {

    public static class JiffyFactory extends FragmentFactory<ActivationDoneFragment> {

        @Override
        protected ActivationDoneFragment createFragment() {
            return new ActivationDoneFragment();
        }
    }

    public static class FidatyFactory extends JiffyFactory {
    }

    public static class PostepayFactory extends JiffyFactory {
    }
}
