/*
 * Holds one category entry: its id, display name and sort priority.
 */
package app.shoppinglist

public data class ShoppingListCategoryDictionaryItemModel(public val categoryId: String, val priority: Int, public val categoryName: String)
