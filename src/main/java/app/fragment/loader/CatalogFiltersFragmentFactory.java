/*
 * Pairs CatalogFiltersFragment with the CONDITIONAL_USE_CACHE policy and the value 1, both given
 * to FragmentLoaderBase; createFragment builds a fresh instance per call.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.fragment.CatalogFiltersFragment;
import loaderbase.FragmentLoaderBase;

public class CatalogFiltersFragmentFactory extends FragmentLoaderBase {
    public CatalogFiltersFragmentFactory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 1);
    }

    @Override
    public CatalogFiltersFragment createFragment() {
        return new CatalogFiltersFragment();
    }
}
