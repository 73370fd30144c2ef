/*
 * Handles ItemTouchHelper gestures for the shopping list. Rows never drag. Only rows the adapter
 * reports as products can swipe, and each swipe is passed back to the adapter by position.
 */
package shoppinglist.touch

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipes a product row aside (either way) to toggle it taken; headers are not swiped.
 */
class ProductTouchCallback(private val adapter: ItemTouchHelperAdapter) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    interface ItemTouchHelperAdapter {
        fun onItemSwiped(position: Int)
        fun isProductAt(position: Int): Boolean
        fun onItemSelected(position: Int)
    }

    /**
     * Returning 0 removes every swipe direction for that row, so headers never start a swipe.
     * Products keep the LEFT and RIGHT directions given to the constructor.
     */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (adapter.isProductAt(viewHolder.adapterPosition)) super.getSwipeDirs(recyclerView, viewHolder) else 0

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) =
        adapter.onItemSwiped(viewHolder.adapterPosition)
}
