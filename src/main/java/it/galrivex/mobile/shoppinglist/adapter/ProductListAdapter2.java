/*
 * Shows ShoppingListData titles in the same padded text rows as ProductListAdapter, reusing its
 * ViewHolder, and hands taps and long taps with the row's current position to the
 * ProductClickListener set through setItemListener.
 */
package it.galrivex.mobile.shoppinglist.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.shoppinglist.model.ShoppingListData;

import java.util.List;

/** The lists that a product can be added to: one list's title each; a tap picks it. */
public class ProductListAdapter2 extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {

    private final List<ShoppingListData> lists;
    private ProductClickListener listener;

    public ProductListAdapter2(List<ShoppingListData> lists, RecyclerView recyclerView) {
        this.lists = lists;
    }

    public void setItemListener(ProductClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ProductListAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ProductListAdapter.ProductViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(ProductListAdapter.ProductViewHolder holder, int position) {
        holder.text.setText(lists.get(position).title);
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> listener.onItemLongClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows and onBindViewHolder,
        // which would dereference the list, is never called.
        return lists == null ? 0 : lists.size();
    }
}
