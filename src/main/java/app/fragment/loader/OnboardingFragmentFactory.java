/*
 * OnboardingFragment factory: the constructor passes CONDITIONAL_USE_CACHE and 1 to
 * FragmentLoaderBase; createFragment creates a new OnboardingFragment every time it is called.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.fragment.OnboardingFragment;
import loaderbase.FragmentLoaderBase;

public class OnboardingFragmentFactory extends FragmentLoaderBase {
    public OnboardingFragmentFactory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 1);
    }

    @Override
    public OnboardingFragment createFragment() {
        return new OnboardingFragment();
    }
}
