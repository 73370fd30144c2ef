/*
 * Binds each ShoppingListData to a padded TextView row showing its title. The tap action is chosen
 * at tap time: in selection mode it calls onItemTouched, otherwise onItemOpen, both with the row's
 * list id. A long press calls onItemLongPress and returns its result. The item callback must be
 * set before any row is tapped. SelectionController reads lists and modifyCallback directly, which
 * needs those fields package-visible.
 */
package it.galrivex.mobile.shoppinglist.g;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.shoppinglist.model.ShoppingListData;

import java.util.List;

/**
 * The rows of the lists screen: one list's title each; a tap opens it, a long press its options;
 * in selection mode a tap marks the row and a swipe deletes it.
 */
public class ShoppingListAdapter extends RecyclerView.Adapter<ShoppingListAdapter.ListViewHolder> {

    private final Activity activity;
    final List<ShoppingListData> lists;
    private ItemActionListener itemCallback;
    ModifyActionListener modifyCallback;
    /**
     * Read when a row is tapped, not when it is bound, so setSelectionMode takes effect on rows
     * already shown without rebinding.
     */
    private boolean selectionMode;
    private String actionIcon;
    private String actionLabel;

    public ShoppingListAdapter(Activity activity, List<ShoppingListData> lists, RecyclerView recyclerView) {
        this.activity = activity;
        this.lists = lists;
    }

    public void setItemCallback(ItemActionListener itemCallback) {
        this.itemCallback = itemCallback;
    }

    public void setModifyCallback(ModifyActionListener modifyCallback) {
        this.modifyCallback = modifyCallback;
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setActionLabels(String actionIcon, String actionLabel) {
        this.actionIcon = actionIcon;
        this.actionLabel = actionLabel;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(activity);
        row.setPadding(24, 24, 24, 24);
        return new ListViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        // Listeners are set again on every bind, because a recycled holder still carries listeners
        // that captured its previous row's data.
        final ShoppingListData data = lists.get(position);
        holder.title.setText(data.title);
        holder.itemView.setOnClickListener(v -> {
            if (selectionMode) {
                itemCallback.onItemTouched(data.listID);
            } else {
                itemCallback.onItemOpen(data.listID);
            }
        });
        // The callback's result tells the view whether the long press was consumed.
        holder.itemView.setOnLongClickListener(v -> itemCallback.onItemLongPress(data.listID));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return lists == null ? 0 : lists.size();
    }

    public static class ListViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ListViewHolder(TextView itemView) {
            super(itemView);
            title = itemView;
        }
    }
}
