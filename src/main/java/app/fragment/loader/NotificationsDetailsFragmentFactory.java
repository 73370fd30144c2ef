/*
 * NotificationsDetailsFragment factory: FragmentLoaderBase gets CONDITIONAL_USE_CACHE and 1 from
 * the constructor, and createFragment returns a fresh NotificationsDetailsFragment, declared as
 * that class.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.fragment.NotificationsDetailsFragment;
import loaderbase.FragmentLoaderBase;

public class NotificationsDetailsFragmentFactory extends FragmentLoaderBase {
    public NotificationsDetailsFragmentFactory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 1);
    }

    @Override
    public NotificationsDetailsFragment createFragment() {
        return new NotificationsDetailsFragment();
    }
}
