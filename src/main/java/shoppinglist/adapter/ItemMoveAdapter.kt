package shoppinglist.adapter

/**
 * An adapter whose rows its drag callback moves.
 */
interface ItemMoveAdapter {
    fun moveItem(fromPosition: Int, toPosition: Int)
}
