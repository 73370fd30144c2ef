/*
 * Orders category dictionary items by ascending priority; a null priority sorts before any other.
 */
package it.galrivex.mobile.shoppinglist.fragments

import app.shoppinglist.ShoppingListCategoryDictionaryItemModel as CategoryItem

class ItemCodeComparator : Comparator<CategoryItem> {
    override fun compare(o1: CategoryItem, o2: CategoryItem): Int {
        return compareValues(o1.priority, o2.priority)
    }
}
