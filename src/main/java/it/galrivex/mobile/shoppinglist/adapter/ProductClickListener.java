package it.galrivex.mobile.shoppinglist.adapter;

/** What a row of the search results tells the new-product screen. */
public interface ProductClickListener {
    boolean onItemLongClick(int position);

    void onItemClick(int position);
}
