package app.shoppinglist

import it.galrivex.mobile.commonassets.model.SirenEntity

/**
 * The shopping list's departments, keyed by their short name, loaded from the server's categories entity.
 */
interface CategoryDictionary {
    fun loadCategories(entity: SirenEntity?)

    fun getCategories(): List<ShoppingListCategoryDictionaryItemModel>

    fun getCategory(id: String): ShoppingListCategoryDictionaryItemModel?
}
