/*
 * PaymentNotificationsStatusFragment factory; it passes the same CONDITIONAL_USE_CACHE and 5 as
 * the notification-request factory, and createFragment returns a fresh status fragment per call.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.fragment.PaymentNotificationsStatusFragment;
import loaderbase.FragmentLoaderBase;

public class PaymentNotificationsStatusFragmentFactory extends FragmentLoaderBase {
    public PaymentNotificationsStatusFragmentFactory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 5);
    }

    @Override
    public PaymentNotificationsStatusFragment createFragment() {
        return new PaymentNotificationsStatusFragment();
    }
}
