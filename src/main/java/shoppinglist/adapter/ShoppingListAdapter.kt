package shoppinglist.adapter

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import shoppinglist.listener.ShoppingListClickListener
import shoppinglist.listener.ShoppingListListener
import listitem.ShoppingListItem as ShoppingListUIModel
import listitem.ShoppingListItem.Header as Category
import listitem.ShoppingListItem.Product
import shoppinglist.touch.ProductTouchCallback.ItemTouchHelperAdapter
import shoppinglist.viewholder.HeaderViewHolder
import shoppinglist.viewholder.ProductViewHolder

/**
 * Adapter to display a hierarchical shopping list.
 *
 * The hierarchy has the following structure:
 *
 *   Category
 *   Product
 *
 * The headers act as visual group separators for the main product list.
 *
 * @param lifecycleOwner The observer lifecycle.
 * @param listener Events listener.
 */
class ShoppingListAdapter(
        private val lifecycleOwner: LifecycleOwner,
        val listener: ShoppingListListener
) : ListAdapter<ShoppingListUIModel, RecyclerView.ViewHolder>(UPDATES_CALLBACK), ItemTouchHelperAdapter
{
    /**
     * Item currently selected by the end-user.
     */
    val selectedIds: MutableSet<String> = mutableSetOf()

    /**
     * Applies the category selection handler.
     * @param item Category selection event.
     */
    private fun handleCategoryClick(item: Category) =
            when (listener) {
                is ShoppingListClickListener -> listener.onCategoryClick(item)
                else -> {}
            }

    /**
     * Applies the product selection handler.
     * @param item Product selection event.
     */
    private fun handleProductClick(item: Product) =
            when (listener) {
                is ShoppingListClickListener -> listener.onProductClick(item)
                else -> {}
            }

    /**
     * Applies the product long selection handler.
     * @param item Product long selection event.
     */
    private fun handleProductLongClick(item: Product) {
        // Listeners that are not a ShoppingListClickListener receive no click, long click, delete
        // or toggle events, and the call is dropped silently.
        when (listener) {
            is ShoppingListClickListener -> listener.onProductLongClick(item)
            else -> {}
        }
    }

    /**
     * Applies the product deletion handler.
     * @param item Product deletion event.
     */
    private fun handleProductDelete(item: Product) =
            when (listener) {
                is ShoppingListClickListener -> listener.onProductDelete(item)
                else -> {}
            }

    /**
     * Applies the product "toggle" handler.
     * @param item Product toggle event.
     */
    private fun handleProductToggle(item: Product) =
            when (listener) {
                is ShoppingListClickListener -> listener.onProductToggle(item)
                else -> {}
            }

    /**
     * Applies the product selection handler.
     * @param item Product selection event.
     */
    private fun handleProductSelect(item: Product) =
        selectedIds.add(item.productId)

    /**
     * @see ShoppingListAdapter.selectedIds
     */
    fun clearSelection() =
        selectedIds.clear()

    /**
     * Applies the product "toggle" swipe handler.
     * @param position Adapter position to toggle (a product is expected).
     */
    override fun onItemSwiped(position: Int) {
        // Only call this with a product position. A Category there makes the cast throw
        // ClassCastException, and isProductAt lets the caller check first.
        if (listener is ShoppingListClickListener)
            listener.onProductToggle(getItem(position) as Product)
    }

    /**
     * Checks whether the item at the targeted position is a product or not.
     * @param position Expected adapter position to check for.
     * @return True if that item is clickable, false when inactive (e.g. category header).
     */
    override fun isProductAt(position: Int): Boolean =
        getItem(position) !is Category

    /**
     * Applies the product selection event handler.
     * @param position Adapter position to select (a product is expected).
     */
    override fun onItemSelected(position: Int) {
        // This has the same precondition as onItemSwiped: the position must hold a Product or the
        // cast throws.
        if (listener is ShoppingListClickListener)
            listener.onProductClick(getItem(position) as Product)
    }

    // A null item falls back to view type 0.
    override fun getItemViewType(position: Int): Int =
            getItem(position)?.viewType ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            when (val item = getItem(position)) {
                is Category -> (holder as HeaderViewHolder).bind(item)
                is Product -> {
                    // Selection is kept by id, so it survives resubmitted lists that replace the
                    // Product instances. Ids stay in the set until clearSelection, even after the
                    // product leaves the list.
                    val selected = selectedIds.contains(item.productId)
                    (holder as ProductViewHolder).bind(item, !selected)
                }
                else -> {}
            }

    // The holder kind is taken from the first item in currentList with this view type. That type
    // must be present there, or first throws NoSuchElementException.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        with (currentList.first { it.viewType == viewType }) {
            when (this) {
                is Category -> HeaderViewHolder(
                    lifecycleOwner = lifecycleOwner,
                    view = HeaderViewHolder.create(parent),
                    onColumnClick = { handleCategoryClick(it) }
                )
                is Product -> ProductViewHolder(
                    view = ProductViewHolder.create(parent),
                    onItemClick = { handleProductClick(it) },
                    onItemLongClick = { handleProductLongClick(it) },
                    onItemDeleted = { handleProductDelete(it) },
                    onColumnClick = { handleProductToggle(it) },
                    onCheckboxClick = { handleProductSelect(it) }
                )
            }
        }

    companion object {

        /**
         * The callbacks used by the ListAdapter to determine when a list's items have changed.
         * The comparison rules are provided by the parent data models [Category] and [Product].
         */
        private val UPDATES_CALLBACK = object : DiffUtil.ItemCallback<ShoppingListUIModel>() {

            // Identity is full equality, so an edited entry counts as a removal plus an insertion
            // rather than a change. As a result, areContentsTheSame only ever runs on equal
            // entries.
            override fun areItemsTheSame(oldItem: ShoppingListUIModel, newItem: ShoppingListUIModel): Boolean {
                // Check whether these entry are fundamentally different
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: ShoppingListUIModel, newItem: ShoppingListUIModel): Boolean {
                // Check whether these entry have changed for that user
                return when {
                    // FOR_SORT products always report a change, so an equal instance still gets a
                    // change notification and is rebound whenever it is diffed.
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
