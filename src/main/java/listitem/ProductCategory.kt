package listitem

/**
 * A department group of the shopping list: its id, name, order (priority), the count of products
 * still to take, and its icon.
 */
data class ProductCategory(
    val id: String,
    val name: String,
    val priority: Int,
    val count: Int,
    val icon: Int
)
