/*
 * Turns long-press drags of RecyclerView rows into move notifications. Only up and down dragging
 * is allowed and swiping is off. Each drag step reports the source and target adapter positions to
 * the listener given at construction.
 */
package app.list.swipe;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import logging.Logger2;

/**
 * Callback per spostare
 */
public class MoveSwipeCallback extends ItemTouchHelper.Callback {
    public final OnItemMovedListener listener;

    public MoveSwipeCallback(OnItemMovedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = 0; // Disabilita lo swipe
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        listener.onItemMoved(fromPosition, toPosition);
        // Returning true tells ItemTouchHelper that the row now sits at the target position, so
        // the listener is expected to have reordered the data by then.
        return true; // Notifica il movimento
    }

    /**
     * Not reached while the swipe flags stay zero; it only logs.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Non gestisce lo swipe
        Logger2.log("swiped");
    }

    public interface OnItemMovedListener {
        void onItemMoved(int fromPosition, int toPosition);
    }
}
