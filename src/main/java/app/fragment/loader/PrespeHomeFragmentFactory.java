/*
 * Supplies PrespeHomeFragment objects; the constructor gives FragmentLoaderBase BYPASS_CACHE and
 * 13, and createFragment allocates a new one each time.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import loaderbase.FragmentLoaderBase;
import app.screens.PrespeHomeFragment;

public class PrespeHomeFragmentFactory extends FragmentLoaderBase {
    public PrespeHomeFragmentFactory() {
        super(CachePolicy.BYPASS_CACHE, 13);
    }

    @Override
    public PrespeHomeFragment createFragment() {
        return new PrespeHomeFragment();
    }
}
