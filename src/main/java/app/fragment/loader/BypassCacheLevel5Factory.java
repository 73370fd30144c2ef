/*
 * Supplies ShoppingProductsListFragment instances: the constructor passes BYPASS_CACHE and 5 to
 * FragmentLoaderBase, and createFragment returns a new fragment on each call.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.fragment.ShoppingProductsListFragment;
import loaderbase.FragmentLoaderBase;

public class BypassCacheLevel5Factory extends FragmentLoaderBase {
    public BypassCacheLevel5Factory() {
        super(CachePolicy.BYPASS_CACHE, 5);
    }

    @Override
    public ShoppingProductsListFragment createFragment() {
        return new ShoppingProductsListFragment();
    }
}
