package shoppinglist.adapter

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.res.SecurePreferences
import shoppinglist.listener.ShoppingListSortListener
import grouping.GroupBy
import listitem.ShoppingListItem as ShoppingListUIModel
import listitem.ShoppingListItem.Header as Category
import listitem.ShoppingListItem.Product
import shoppinglist.viewholder.HeaderViewHolder
import shoppinglist.viewholder.ProductViewHolder
import java.util.Collections

/**
 * Adapter to display a sortable hierarchical shopping list.
 *
 * The hierarchy has the following structure:
 *
 *   Category
 *   Product
 *
 * The headers act as visual group separators for the main product list.
 */
class SortableShoppingListAdapter(
        private val lifecycleOwner: LifecycleOwner,
        private val encryptedSharedPreferencesManager: SecurePreferences,
        val listener: ShoppingListSortListener
) : ListAdapter<ShoppingListUIModel, RecyclerView.ViewHolder>(UPDATES_CALLBACK), ItemMoveAdapter
{
    /**
     * Current list of items.
     */
    private var items: MutableLiveData<MutableList<ShoppingListUIModel>> = MutableLiveData(ArrayList())

    // The items property keeps a private mutable copy, and drag moves edit that copy in place.
    // currentList is only replaced by the next submitList, after its asynchronous diff.
    override fun submitList(list: List<ShoppingListUIModel>?) {
        // A null list becomes an empty copy here, while the superclass receives null and clears
        // its own list. The copy replaces the rows when currentList does, once the diff is
        // applied, so the row count and the rows read stay one list.
        super.submitList(list) { items.value = (list ?: emptyList()).toMutableList() } // Use a duplicate
    }
    /**
     * Notify the live data observers several items have changed
     * by setting their current value again.
     * @param items Live data to re-emit.
     */
    fun <T : Any> notifyItemsChanged (items: MutableLiveData<T>) {
        // setValue dispatches even when the instance is unchanged, so setting the in-place-mutated
        // list again notifies observers. setValue must run on the main thread.
        items.value = items.value
    }
    /**
     * @return Current list of articles
     */
    fun copyItems(): List<ShoppingListUIModel>? =
        items.value?.toList()

    /**
     * Empty method used to disable the global header click.
     * @param item Click event to be ignored.
     */
    private fun ignoreHeaderClick(item: Category) {}

    /**
     * Empty method used to disable the product selection handler.
     * @param item Click event to be ignored.
     */
    private fun ignoreProductClick(item: Product) {}

    /**
     * Empty method used to disable the product edition handler.
     * @param item Long click event to be ignored.
     */
    private fun ignoreProductEdit(item: Product) {}

    /**
     * Empty method used to disable the product deletion handler.
     * @param item Deletion event to be ignored.
     */
    private fun ignoreProductDelete(item: Product) {}

    /**
     * Empty method used to disable the product "toggle" handler.
     * @param item Toggle event to be ignored.
     */
    private fun ignoreProductToggle(item: Product) {}

    /**
     * Performs the visual drawing of an item drag-and-drop.
     * The move is forwarded to the listener through [ShoppingListSortListener.onItemMoved].
     * @param fromPosition Original drag position.
     * @param toPosition Target drag position.
     */
    override fun moveItem(fromPosition: Int, toPosition: Int) {
        // Assign the same category to the moved references
        val currentGroupBy = encryptedSharedPreferencesManager.getString("prefs-current-group-by", null)
                ?.let { GroupBy.valueOf(it) } ?: GroupBy.CATEGORIES
        // The dragged item travels by adjacent swaps. For example, moving from 2 to 5 swaps (2,3),
        // (3,4) and (4,5), which shifts the rows in between up by one.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                items.value?.also { list ->
                    val item1 = list[i]
                    val item2 = list[i + 1]
                    // Under category grouping, a moved product takes the group of each row it
                    // passes, so it ends with the group of the row first at toPosition. Headers
                    // keep their own group.
                    if (item1 is Product && currentGroupBy == GroupBy.CATEGORIES) {
                        item1.group = item2.group
                    }
                    Collections.swap(list, i, i + 1)
                }
            }
        } else {
            // Moving up mirrors this, with the item travelling the other way: from 5 to 2 swaps
            // (5,4), (4,3) and (3,2).
            for (i in fromPosition downTo (toPosition + 1)) {
                items.value?.also { list ->
                    val item1 = list[i]
                    val item2 = list[i - 1]
                    if (item1 is Product && currentGroupBy == GroupBy.CATEGORIES) {
                        item1.group = item2.group
                    }
                    Collections.swap(list, i, i - 1)
                }
            }
        }

        // The list is edited before any notification, so rebinding reads the new order. The
        // re-emit updates holders that observe items, such as headers.
        notifyItemsChanged(items)
        // The move is animated as one step even though it was applied as several swaps.
        notifyItemMoved(fromPosition, toPosition)
        // Forward update
        listener.onItemMoved(fromPosition, toPosition)
    }

    // Type and binding read items rather than currentList, so moves show before any new
    // submitList.
    override fun getItemViewType(position: Int): Int =
        items.value?.get(position)?.viewType ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            when (val item = items.value?.get(position)) {
                is Category -> (holder as HeaderViewHolder).bind(item)
                is Product -> (holder as ProductViewHolder).bind(item)
                else -> {}
            }

    // The holder kind still comes from currentList, which must contain an item of this view type
    // or first throws. Rows get no-op handlers, so clicks, long clicks, deletes and toggles do
    // nothing here.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        with (currentList.first { it.viewType == viewType }) {
            when (this) {
                is Category -> HeaderViewHolder(
                        lifecycleOwner = lifecycleOwner,
                        view = HeaderViewHolder.create(parent),
                        liveData = items,
                        onColumnClick = { ignoreHeaderClick(it) })
                is Product -> ProductViewHolder(
                        view = ProductViewHolder.create(parent),
                        onItemClick = { ignoreProductClick(it) },
                        onItemLongClick = { ignoreProductEdit(it) },
                        onItemDeleted = { ignoreProductDelete(it) },
                        onColumnClick = { ignoreProductToggle(it) })
            }
        }

    /**
     * Drag-and-drop callback restricting where the items of the sortable list can be moved.
     */
    class DragCallback(private val mAdapter: ItemMoveAdapter) : ItemTouchHelper.Callback() {

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        /**
         * Limits the drag-and-drop support to the product items.
         */
        override fun getMovementFlags(
                recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Headers get no flags, so only product rows can be dragged, and only up or down.
            val movementFlags =
                if (viewHolder is ProductViewHolder)
                    (ItemTouchHelper.UP or ItemTouchHelper.DOWN)
                else
                    0
            // With no swipe directions, no row is ever swiped regardless of
            // isItemViewSwipeEnabled, so onSwiped is not reached.
            val swipeFlags = 0
            return makeMovementFlags(movementFlags, swipeFlags)
        }

        /**
         * Disables the long press for drag-and-drop events
         */
        override fun isLongPressDragEnabled(): Boolean {
            // Drags can therefore start only through an explicit ItemTouchHelper.startDrag call.
            return false
        }

        /**
         * Enables the item swipe support.
         */
        override fun isItemViewSwipeEnabled(): Boolean {
            return true
        }

        /**
         * Restricts the effective drag positions:
         * - Headers can be moved anywhere but on the first position
         * - Headers and "GE" items cannot be dropped on a header at the first position
         * - Other items only move within their own group and never onto a header
         */
        override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder): Boolean
        {
            val fromItem = (recyclerView.adapter as? SortableShoppingListAdapter)?.items?.
                            value?.get(viewHolder.adapterPosition)
            val toItem = (recyclerView.adapter as? SortableShoppingListAdapter)?.items?.
                            value?.get(target.adapterPosition)
            val canBeSwapped: Boolean
            if (fromItem?.isHeader == true && target.adapterPosition != 0) {
                // Headers move freely below the first position
                canBeSwapped = true
                mAdapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
            } else if (fromItem?.isHeader == true || fromItem?.group == "GE") {
                // The first position is refused when it holds a header
                if (target.adapterPosition == 0 && target is HeaderViewHolder) {
                    // A header at position 0 is never a drop target for these rows, so that first
                    // row stays in place.
                    canBeSwapped = false
                } else {
                    canBeSwapped = true
                    mAdapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
                }
            } else {
                // Normal items (default renderer)
                canBeSwapped = fromItem?.group == toItem?.group && target !is HeaderViewHolder
                // Ordinary products swap only with a non-header row of the same group, so they
                // never leave their group.
                if (canBeSwapped) {
                    mAdapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
                }
            }
            // Returning true tells ItemTouchHelper the row is now at the target position. It must
            // be true exactly when moveItem ran, which holds in each branch above.
            return canBeSwapped
        }
    }

    companion object {

        /**
         * The callbacks used by the ListAdapter to determine when a list's items have changed.
         * The comparison rules are provided by the parent data models [Category] and [Product].
         */
        private val UPDATES_CALLBACK = object : DiffUtil.ItemCallback<ShoppingListUIModel>() {

            // This follows the same equality rule as ShoppingListAdapter, so an edited entry is a
            // removal plus an insertion.
            override fun areItemsTheSame(oldItem: ShoppingListUIModel, newItem: ShoppingListUIModel): Boolean {
                // Check whether these items are fundamentally different
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                    oldItem: ShoppingListUIModel, newItem: ShoppingListUIModel
            ): Boolean {
                // Check whether these entry have changed for that user
                return when {
                    // FOR_SORT products always report a change, so they are rebound whenever an
                    // equal instance is diffed.
                    oldItem is Product && oldItem.from == Product.Origin.FOR_SORT ->
                        // Ask for updated items
                        false
                    else ->
                        oldItem == newItem
                }
            }
        }
    }
}
