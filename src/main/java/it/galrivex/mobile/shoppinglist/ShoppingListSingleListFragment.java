package it.galrivex.mobile.shoppinglist;

import it.galrivex.mobile.shoppinglist.fragment.BaseShoppingListFragment;

/** A list shown on its own (the activity refreshes it after a list's sync). */
public class ShoppingListSingleListFragment extends BaseShoppingListFragment {
    public void refreshList() {
    }
}
