/*
 * Drives swipes on the lists screen's rows through ItemTouchHelper. Rows can be swiped left or
 * right only while active is true, and a finished swipe passes that row's list id to the adapter's
 * modify callback removeItem. Both buttons bound by bindButtons turn active off and call
 * onDataChanged.
 */
package it.galrivex.mobile.shoppinglist.g;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The lists screen's selection mode: while active, a row swiped aside is deleted (the cancel and
 * confirm buttons end the mode).
 */
public class SelectionController extends ItemTouchHelper.Callback {

    public boolean active;
    public boolean loading;
    private final ShoppingListAdapter adapter;

    public SelectionController(ShoppingListAdapter adapter) {
        this.adapter = adapter;
    }

    public void bindButtons(View cancel, View check) {
        View.OnClickListener end = v -> {
            active = false;
            adapter.modifyCallback.onDataChanged();
        };
        cancel.setOnClickListener(end);
        check.setOnClickListener(end);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero flags while inactive turn off both drag and swipe; while active, drag stays off
        // because its flags are 0.
        return active ? makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) : 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.modifyCallback.removeItem(adapter.lists.get(viewHolder.getAdapterPosition()).listID);
    }
}
