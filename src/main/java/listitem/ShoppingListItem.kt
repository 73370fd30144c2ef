package listitem

/**
 * A row of a shopping list: a group header, or a product.
 */
sealed class ShoppingListItem {

    data class Header(
        val icon: Int = 0,
        val header: String,
        val hasIcon: Boolean = false,
        val id: String,
        val count: String,
        val generic: Boolean = false
    ) : ShoppingListItem()

    data class Product(
        val from: Origin,
        val isSelected: Boolean,
        val quantityCopy: String,
        val galrivexId: String?,
        val productName: String,
        val productImage: String?,
        val isGeneric: Boolean,
        val category: String,
        val quantity: String,
        val position: Int?,
        val productId: String,
        val isChecked: Boolean,
        val isTaken: Boolean
    ) : ShoppingListItem() {

        /**
         * The screen that built the row.
         */
        enum class Origin {
            FOR_SORT
        }
    }
}
