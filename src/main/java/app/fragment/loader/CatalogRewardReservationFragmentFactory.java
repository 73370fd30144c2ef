/*
 * Creates CatalogRewardReservationFragment objects; the neighbouring catalog factories pass 1, but
 * this one passes 13 with CONDITIONAL_USE_CACHE to FragmentLoaderBase, and createFragment never
 * reuses an instance.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.fragment.CatalogRewardReservationFragment;
import loaderbase.FragmentLoaderBase;

public class CatalogRewardReservationFragmentFactory extends FragmentLoaderBase {
    public CatalogRewardReservationFragmentFactory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 13);
    }

    @Override
    public CatalogRewardReservationFragment createFragment() {
        return new CatalogRewardReservationFragment();
    }
}
