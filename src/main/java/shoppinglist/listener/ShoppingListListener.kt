package shoppinglist.listener

import app.list.swipe.MoveSwipeCallback
import listitem.ShoppingListItem.Header
import listitem.ShoppingListItem.Product

/**
 * What a shopping list's adapter tells its screen.
 */
interface ShoppingListListener

/**
 * The list's taps: a department header, a product, its long press, its deletion and its taken toggle.
 */
interface ShoppingListClickListener : ShoppingListListener {
    fun onCategoryClick(item: Header)
    fun onProductClick(item: Product)
    fun onProductLongClick(item: Product)
    fun onProductDelete(item: Product)
    fun onProductToggle(item: Product)
}

/**
 * The sort screen's listener: a product dragged from one position to another.
 */
typealias ShoppingListSortListener = MoveSwipeCallback.OnItemMovedListener
