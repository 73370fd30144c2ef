/*
 * Constructs CatalogMainFragment on demand; its FragmentLoaderBase gets CONDITIONAL_USE_CACHE and
 * 1, which stay fixed because the constructor takes no arguments.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.fragment.CatalogMainFragment;
import loaderbase.FragmentLoaderBase;

public class CatalogMainFragmentFactory extends FragmentLoaderBase {
    public CatalogMainFragmentFactory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 1);
    }

    @Override
    public CatalogMainFragment createFragment() {
        return new CatalogMainFragment();
    }
}
