/*
 * PaymentNotificationRequestFragment factory: FragmentLoaderBase is constructed with
 * CONDITIONAL_USE_CACHE and 5, and createFragment returns a new fragment on every call, never one
 * kept from an earlier call.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.fragment.PaymentNotificationRequestFragment;
import loaderbase.FragmentLoaderBase;

public class PaymentNotificationRequestFragmentFactory extends FragmentLoaderBase {
    public PaymentNotificationRequestFragmentFactory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 5);
    }

    @Override
    public PaymentNotificationRequestFragment createFragment() {
        return new PaymentNotificationRequestFragment();
    }
}
