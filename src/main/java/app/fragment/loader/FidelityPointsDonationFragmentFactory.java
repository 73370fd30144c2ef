/*
 * FidelityPointsDonationFragment factory configured with CONDITIONAL_USE_CACHE and 13 in
 * FragmentLoaderBase; createFragment allocates a new fragment per call, so callers never share
 * one.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.fragment.FidelityPointsDonationFragment;
import loaderbase.FragmentLoaderBase;

public class FidelityPointsDonationFragmentFactory extends FragmentLoaderBase {
    public FidelityPointsDonationFragmentFactory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 13);
    }

    @Override
    public FidelityPointsDonationFragment createFragment() {
        return new FidelityPointsDonationFragment();
    }
}
