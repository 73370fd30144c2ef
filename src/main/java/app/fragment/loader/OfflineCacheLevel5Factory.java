/*
 * Builds ShoppingMasterListFragment instances; it is the only factory here using OFFLINE_CACHE,
 * and it passes that policy together with 5 to FragmentLoaderBase.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.fragment.ShoppingMasterListFragment;
import loaderbase.FragmentLoaderBase;

public class OfflineCacheLevel5Factory extends FragmentLoaderBase {
    public OfflineCacheLevel5Factory() {
        super(CachePolicy.OFFLINE_CACHE, 5);
    }

    @Override
    public ShoppingMasterListFragment createFragment() {
        return new ShoppingMasterListFragment();
    }
}
