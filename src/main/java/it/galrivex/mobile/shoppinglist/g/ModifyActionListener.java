package it.galrivex.mobile.shoppinglist.g;

/** What the lists screen's selection mode changes. */
public interface ModifyActionListener {
    void removeItem(String id);

    void onItemUpdated(String id, int quantity);

    void onItemRenamed(String id, String name, int undoIndex, int newIndex);

    void onDataChanged();
}
