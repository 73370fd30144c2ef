/*
 * ShoppingListEditPartecipantsFragment factory: FragmentLoaderBase is given CONDITIONAL_USE_CACHE
 * and 1 by the no-argument constructor, and createFragment returns a fresh
 * ShoppingListEditPartecipantsFragment every time it runs.
 */
package app.fragment.loader;

import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy;
import it.galrivex.mobile.fragment.ShoppingListEditPartecipantsFragment;
import loaderbase.FragmentLoaderBase;

public class ShoppingListEditPartecipantsFragmentFactory extends FragmentLoaderBase {
    public ShoppingListEditPartecipantsFragmentFactory() {
        super(CachePolicy.CONDITIONAL_USE_CACHE, 1);
    }

    @Override
    public ShoppingListEditPartecipantsFragment createFragment() {
        return new ShoppingListEditPartecipantsFragment();
    }
}
