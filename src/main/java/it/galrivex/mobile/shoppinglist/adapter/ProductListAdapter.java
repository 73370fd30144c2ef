/*
 * Lists SearchProduct results as padded TextViews, each showing the product's title followed by
 * the action label. Taps and long taps hand the row's current adapter position to the
 * ProductClickListener, whose long-click result decides whether the long tap is consumed.
 * ProductListAdapter2 shares the ViewHolder and its create factory, so a change to the row's look
 * here changes both lists.
 */
package it.galrivex.mobile.shoppinglist.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.shoppinglist.model.SearchProduct;

import java.util.List;

/** The search results of the new-product screen: a product's description each; a tap adds it. */
public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {

    private final List<SearchProduct> products;
    private ProductClickListener listener;
    private String actionLabel = "";

    public ProductListAdapter(List<SearchProduct> products, RecyclerView recyclerView) {
        this.products = products;
    }

    public void setOnProductClickListener(ProductClickListener listener) {
        this.listener = listener;
    }

    public void setTwoPane(boolean twoPane) {
    }

    public void setActionLabel(String actionLabel) {
        // Applies only to rows bound after the call, since no rebind is requested.
        this.actionLabel = actionLabel;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ProductViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // Title and label are joined with two spaces: a title "Milk" with label "Add" shows "Milk
        // Add".
        holder.text.setText(products.get(position).getTitle() + "  " + actionLabel);
        // Positions are read at tap time, so they match the current row even after the list
        // changed; the listener must be set before the first tap.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> listener.onItemLongClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ProductViewHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }

        /** A row: one padded text. */
        static ProductViewHolder create(ViewGroup parent) {
            TextView row = new TextView(parent.getContext());
            // setPadding takes pixels, so the row's spacing changes with screen density.
            row.setPadding(24, 24, 24, 24);
            return new ProductViewHolder(row);
        }
    }
}
