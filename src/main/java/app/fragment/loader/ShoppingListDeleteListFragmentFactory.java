/*
 * ShoppingListDeleteListFragment factory: the constructor passes CONDITIONAL_USE_CACHE and 17 to
 * FragmentLoaderBase, a value shared only with the delete-product factory; createFragment returns
 * a new instance.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.fragment.ShoppingListDeleteListFragment;
import loaderbase.FragmentLoaderBase;

public class ShoppingListDeleteListFragmentFactory extends FragmentLoaderBase {
    public ShoppingListDeleteListFragmentFactory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 17);
    }

    @Override
    public ShoppingListDeleteListFragment createFragment() {
        return new ShoppingListDeleteListFragment();
    }
}
