package it.galrivex.mobile.shoppinglist.fragments

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network.state.ConnectivityMonitor
import app.res.SecurePreferences
import app.shoppinglist.CategoryDictionary
import app.shoppinglist.CopiesDictionary
import it.galrivex.mobile.shoppinglist.model.ProductsDTO
import it.galrivex.mobile.shoppinglist.model.requests.UpdateProductDTO
import listitem.ProductCategory
import listitem.ShoppingListItem
import shoppinglist.viewmodel.ShoppingListViewModel

/**
 * The product list's view model. The sort screen reads its two fixed groups: the products still to
 * take, and the generic department ("GE") that products without a known department fall into.
 * The list's rows are the group of the products still to take (its header counts them) followed
 * by the list's products in their order; a product marked, updated or deleted fetches the rows again.
 */
class ShoppingListProductListShoppingListViewModel(
    context: Context,
    sharedPreferences: SecurePreferences,
    categoriesDictionary: CategoryDictionary,
    private val copiesDictionary: CopiesDictionary,
    networkConnectivityListener: ConnectivityMonitor
) : ShoppingListViewModel() {

    private val rowsSource = MutableLiveData<List<ShoppingListItem>>()
    val rows: LiveData<List<ShoppingListItem>> = rowsSource

    override fun onProductsFetched(response: ProductsDTO?) {
        super.onProductsFetched(response)
        val products = response?.products?.sortedWith(compareBy { it.position }) ?: return
        val header = ShoppingListItem.Header(header = takenCategoryItem.name, id = takenCategoryItem.id, count = "${products.count { it.isUnchecked }}")
        rowsSource.value = listOf(header) + products.map {
            ShoppingListItem.Product(ShoppingListItem.Product.Origin.FOR_LIST, false, copiesDictionary.getProperty("added", null), it.galrivexId,
                it.name, it.img, it.isGeneric, it.category, it.quantity, it.position, it.id, it.checked, it.checked)
        }
    }

    override fun onProductTakenResult(response: Boolean) {
        super.onProductTakenResult(response)
        fetchProductsRequest()
    }

    override fun onProductUpdated(chatId: Boolean, productID: String, body: UpdateProductDTO) {
        super.onProductUpdated(chatId, productID, body)
        fetchProductsRequest()
    }

    override fun onProductStatusChanged(chatId: Boolean) {
        super.onProductStatusChanged(chatId)
        fetchProductsRequest()
    }

    companion object {
        private val takenCategoryItem = ProductCategory(id = "TAKEN", name = "Da prendere", priority = 0, count = 0, icon = 0)
        private val categoryItem = ProductCategory(id = "GE", name = "Generico", priority = Int.MAX_VALUE, count = 0, icon = 0)

        @JvmStatic
        fun getTakenCategoryItem(): ProductCategory = takenCategoryItem

        @JvmStatic
        fun getCategoryItem(): ProductCategory = categoryItem
    }
}
