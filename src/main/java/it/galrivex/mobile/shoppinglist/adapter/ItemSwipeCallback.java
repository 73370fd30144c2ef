/*
 * Adapts ItemTouchHelper's swipe events to a SwipeListener, passing the swiped holder and
 * direction along with the row's adapter position so the listener can act on the matching data.
 */
package it.galrivex.mobile.shoppinglist.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Hands a row swiped aside to its listener. */
public class ItemSwipeCallback extends ItemTouchHelper.SimpleCallback {

    public interface SwipeListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    private final SwipeListener listener;

    public ItemSwipeCallback(int dragDirs, int swipeDirs, SwipeListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Accepts any move without changing the adapter's data, so a drag, where dragDirs allow
        // one, reorders nothing stored.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row's data is
        // changing; the listener gets that value as it is.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }
}
