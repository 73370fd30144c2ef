/*
 * Builds CatalogRewardReservationSuccessFragment instances; the constructor fixes
 * CONDITIONAL_USE_CACHE and 1 in FragmentLoaderBase, and createFragment declares this fragment
 * class as its return type while returning a new object.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.fragment.CatalogRewardReservationSuccessFragment;
import loaderbase.FragmentLoaderBase;

public class CatalogRewardReservationSuccessFragmentFactory extends FragmentLoaderBase {
    public CatalogRewardReservationSuccessFragmentFactory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 1);
    }

    @Override
    public CatalogRewardReservationSuccessFragment createFragment() {
        return new CatalogRewardReservationSuccessFragment();
    }
}
