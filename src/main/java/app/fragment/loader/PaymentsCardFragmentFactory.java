/*
 * Creates PaymentsLaEsseFragment objects; FragmentLoaderBase receives CONDITIONAL_USE_CACHE and 5,
 * and createFragment declares and returns that fragment type.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.fragment.PaymentsLaEsseFragment;
import loaderbase.FragmentLoaderBase;

public class PaymentsCardFragmentFactory extends FragmentLoaderBase {
    public PaymentsCardFragmentFactory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 5);
    }

    @Override
    public PaymentsLaEsseFragment createFragment() {
        return new PaymentsLaEsseFragment();
    }
}
