/*
 * PaymentMethodsFragment factory with CONDITIONAL_USE_CACHE and 1 handed to FragmentLoaderBase;
 * each createFragment call yields an independent new PaymentMethodsFragment.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.fragment.PaymentMethodsFragment;
import loaderbase.FragmentLoaderBase;

public class PaymentMethodsFragmentFactory extends FragmentLoaderBase {
    public PaymentMethodsFragmentFactory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 1);
    }

    @Override
    public PaymentMethodsFragment createFragment() {
        return new PaymentMethodsFragment();
    }
}
