/*
 * Produces MyStoreFragment instances; the constructor passes BYPASS_CACHE with 13 to
 * FragmentLoaderBase, and createFragment returns a new object each time.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.fragment.MyStoreFragment;
import loaderbase.FragmentLoaderBase;

public class MyStoreFragmentFactory extends FragmentLoaderBase {
    public MyStoreFragmentFactory() {
        super(CachePolicy.BYPASS_CACHE, 13);
    }

    @Override
    public MyStoreFragment createFragment() {
        return new MyStoreFragment();
    }
}
