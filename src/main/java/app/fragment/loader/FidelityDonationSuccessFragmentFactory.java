/*
 * FidelityDonationSuccessFragment factory: the no-argument constructor passes
 * CONDITIONAL_USE_CACHE and 1 up to FragmentLoaderBase, and createFragment returns a newly built
 * fragment declared as that class.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.fragment.FidelityDonationSuccessFragment;
import loaderbase.FragmentLoaderBase;

public class FidelityDonationSuccessFragmentFactory extends FragmentLoaderBase {
    public FidelityDonationSuccessFragmentFactory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 1);
    }

    @Override
    public FidelityDonationSuccessFragment createFragment() {
        return new FidelityDonationSuccessFragment();
    }
}
