/*
 * Creates ShoppingListProductListFragment, which is imported from the shoppinglist.fragments
 * package rather than the fragment package used by the other shopping-list factories;
 * FragmentLoaderBase gets CONDITIONAL_USE_CACHE and 1.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.shoppinglist.fragments.ShoppingListProductListFragment;
import loaderbase.FragmentLoaderBase;

public class ShoppingListProductListFragmentFactory extends FragmentLoaderBase {
    public ShoppingListProductListFragmentFactory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 1);
    }

    @Override
    public ShoppingListProductListFragment createFragment() {
        return new ShoppingListProductListFragment();
    }
}
