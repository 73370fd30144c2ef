/*
 * ShoppingListProductQuantityFragment factory: the constructor passes CONDITIONAL_USE_CACHE and 25
 * to FragmentLoaderBase, matching the product-actions factory; createFragment returns a new
 * fragment on each call.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.fragment.ShoppingListProductQuantityFragment;
import loaderbase.FragmentLoaderBase;

public class ShoppingListProductQuantityFragmentFactory extends FragmentLoaderBase {
    public ShoppingListProductQuantityFragmentFactory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 25);
    }

    @Override
    public ShoppingListProductQuantityFragment createFragment() {
        return new ShoppingListProductQuantityFragment();
    }
}
