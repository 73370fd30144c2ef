/*
 * ShoppingListDeleteProductFragment factory using the same CONDITIONAL_USE_CACHE and 17 pair as
 * the delete-list factory; createFragment returns a newly constructed
 * ShoppingListDeleteProductFragment on each call.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.fragment.ShoppingListDeleteProductFragment;
import loaderbase.FragmentLoaderBase;

public class ShoppingListDeleteProductFragmentFactory extends FragmentLoaderBase {
    public ShoppingListDeleteProductFragmentFactory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 17);
    }

    @Override
    public ShoppingListDeleteProductFragment createFragment() {
        return new ShoppingListDeleteProductFragment();
    }
}
