/*
 * Orders shopping list entries by product name in natural order; null names sort first.
 */
package it.galrivex.mobile.shoppinglist.fragments

import shoppinglistmodel.ShoppingListEntry

class ProductNameComparatorW : Comparator<ShoppingListEntry> {
    override fun compare(o1: ShoppingListEntry, o2: ShoppingListEntry): Int {
        return compareValues(o1.productName, o2.productName)
    }
}
