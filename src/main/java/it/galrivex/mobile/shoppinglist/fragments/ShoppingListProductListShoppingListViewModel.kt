package it.galrivex.mobile.shoppinglist.fragments

import android.content.Context
import app.network.state.ConnectivityMonitor
import app.res.SecurePreferences
import app.shoppinglist.CategoryDictionary
import app.shoppinglist.CopiesDictionary
import listitem.ProductCategory
import shoppinglist.viewmodel.ShoppingListViewModel

/**
 * The product list's view model. The sort screen reads its two fixed groups: the products still to
 * take, and the generic department ("GE") that products without a known department fall into.
 */
class ShoppingListProductListShoppingListViewModel(
    context: Context,
    sharedPreferences: SecurePreferences,
    categoriesDictionary: CategoryDictionary,
    copiesDictionary: CopiesDictionary,
    networkConnectivityListener: ConnectivityMonitor
) : ShoppingListViewModel() {

    companion object {
        private val takenCategoryItem = ProductCategory(id = "TAKEN", name = "Da prendere", priority = 0, count = 0, icon = 0)
        private val categoryItem = ProductCategory(id = "GE", name = "Generico", priority = Int.MAX_VALUE, count = 0, icon = 0)

        @JvmStatic
        fun getTakenCategoryItem(): ProductCategory = takenCategoryItem

        @JvmStatic
        fun getCategoryItem(): ProductCategory = categoryItem
    }
}
