package it.galrivex.mobile.shoppinglist.g;

/** What a row of the lists screen tells the screen. */
public interface ItemActionListener {
    void onItemClick3(String listId);

    void onItemTouched(String listId);

    void onItemOpen(String listId);

    void onSelectionCancelled();

    boolean onItemLongPress(String listId);
}
