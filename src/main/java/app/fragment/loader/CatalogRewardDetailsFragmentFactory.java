/*
 * Creates CatalogRewardDetailsFragment objects for FragmentLoaderBase, which receives
 * CONDITIONAL_USE_CACHE and 1 from the no-argument constructor; each createFragment call returns a
 * separate new instance.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.fragment.CatalogRewardDetailsFragment;
import loaderbase.FragmentLoaderBase;

public class CatalogRewardDetailsFragmentFactory extends FragmentLoaderBase {
    public CatalogRewardDetailsFragmentFactory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 1);
    }

    @Override
    public CatalogRewardDetailsFragment createFragment() {
        return new CatalogRewardDetailsFragment();
    }
}
