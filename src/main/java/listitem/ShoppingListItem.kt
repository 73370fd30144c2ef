package listitem

/**
 * A row of a shopping list: a group header, or a product. The list adapters read a row's view type,
 * whether it heads a group, and its group (a header's own id, a product's department); moving a
 * product across a header in the sort screen gives it that header's group.
 */
sealed class ShoppingListItem {

    abstract var group: String

    val viewType: Int
        get() = if (this is Header) 0 else 1

    val isHeader: Boolean
        get() = this is Header

    data class Header(
        val icon: Int = 0,
        val header: String,
        val hasIcon: Boolean = false,
        val id: String,
        val count: String,
        val generic: Boolean = false
    ) : ShoppingListItem() {
        override var group: String = id
    }

    data class Product(
        val from: Origin,
        val isSelected: Boolean,
        val quantityCopy: String,
        val galrivexId: String?,
        val productName: String,
        val productImage: String?,
        val isGeneric: Boolean,
        var category: String,
        val quantity: String,
        val position: Int?,
        val productId: String,
        val isChecked: Boolean,
        val isTaken: Boolean
    ) : ShoppingListItem() {

        override var group: String
            get() = category
            set(value) {
                category = value
            }

        /**
         * The screen that built the row: the sort screen, or the list's products screen.
         */
        enum class Origin {
            FOR_SORT,
            FOR_LIST
        }
    }
}
