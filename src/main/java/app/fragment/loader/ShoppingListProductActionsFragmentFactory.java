/*
 * ShoppingListProductActionsFragment factory passing CONDITIONAL_USE_CACHE and 25 to
 * FragmentLoaderBase, the same pair as the product-quantity factory; createFragment builds a new
 * fragment per call.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.fragment.ShoppingListProductActionsFragment;
import loaderbase.FragmentLoaderBase;

public class ShoppingListProductActionsFragmentFactory extends FragmentLoaderBase {
    public ShoppingListProductActionsFragmentFactory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 25);
    }

    @Override
    public ShoppingListProductActionsFragment createFragment() {
        return new ShoppingListProductActionsFragment();
    }
}
