package it.galrivex.mobile.shoppinglist;

import it.galrivex.mobile.shoppinglist.fragment.BaseShoppingListFragment;

/** The users a list is shared with (the activity reloads them after their sync). */
public class ShoppingListUsersFragment extends BaseShoppingListFragment {
    public void reloadUsers() {
    }

    public void handleSyncUsers(String message) {
    }
}
