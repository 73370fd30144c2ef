package app.scanner;

import it.galrivex.mobile.shoppinglist.fragments.ShoppingListProductListFragment;

/**
 * Declares a single inject method whose target is a ShoppingListProductListFragment.
 */
public interface ShoppingListFragmentInjector {
    void inject(ShoppingListProductListFragment fragment);
}
