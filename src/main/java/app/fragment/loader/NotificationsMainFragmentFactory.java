/*
 * NotificationsMainFragment factory passing CONDITIONAL_USE_CACHE and 13 to FragmentLoaderBase;
 * these settings are the same for every instance, and createFragment allocates a new fragment per
 * call.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.fragment.NotificationsMainFragment;
import loaderbase.FragmentLoaderBase;

public class NotificationsMainFragmentFactory extends FragmentLoaderBase {
    public NotificationsMainFragmentFactory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 13);
    }

    @Override
    public NotificationsMainFragment createFragment() {
        return new NotificationsMainFragment();
    }
}
