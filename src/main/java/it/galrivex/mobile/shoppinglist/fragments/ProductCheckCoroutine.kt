/*
 * Applies one product's action to the shopping-list view model when invoked from a coroutine. For
 * FOR_ADD_CHECKED it calls setProductTaken with a false flag, records the product as checked,
 * turns matching list items into a single product entry and then refreshes the entries. Any other
 * action sends an add-product request built from the product's fields. Both remote calls need the
 * model's list id, but the local bookkeeping for checked products runs even without one.
 */
package it.galrivex.mobile.shoppinglist.fragments

import shoppinglistmodel.ShoppingListEntry
import shoppinglistmodel.ShoppingListItem
import it.galrivex.mobile.shoppinglist.model.requests.AddProductDTO
import it.galrivex.mobile.shoppinglist.model.requests.ProductTakenRequestDTO
import kotlinx.coroutines.CoroutineScope

class ProductCheckCoroutine(private val product: ShoppingListItem.Product, private val model: ShoppingListProductListShoppingListViewModel) {

    /**
     * Matches on code only, so a list entry whose item code equals the product code counts as the
     * same product.
     */
    private fun isSameProduct(product: ShoppingListItem.Product, entry : ShoppingListEntry) = entry.itemCode == product.productCode

    /**
     * Calls this object as a function.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        when (product.action) {
            ShoppingListItem.Product.ProductAction.FOR_ADD_CHECKED -> {
                // With a null list id this call is skipped, but the local steps below still run.
                model.shoppingListId?.let { id ->
                    model.setProductTaken(id, product.productCode, ProductTakenRequestDTO(false))
                }
                model.checkedProducts.add(product)
                val items = model.shoppingListItems
                // The any check means an entry is added only when something was actually removed;
                // several matches still yield just one new entry.
                if (items.any{isSameProduct(product,it)}) {
                    model.shoppingListItems.removeAll{isSameProduct(product,it)}
                    model.productEntries.add(ShoppingListEntry(
                            product.productCode,
                            product.brand,
                            product.description,
                            product.unit,
                            product.notes,
                            product.productId,
                            product.quantity,
                            product.taken,
                            product.checked
                    ))
                }

                // Runs whether or not an entry was moved, so the checked list change is always
                // reflected.
                model.updateEntries()
            }
            else -> {
                // With a null list id this branch does nothing at all.
                model.shoppingListId?.let { id ->
                    val productToAdd = AddProductDTO(
                            productId = product.productId,
                            brand = product.brand,
                            productDescription = product.description ?: "",
                            unit = product.unit,
                            notes = product.notes ?: ""
                    )
                    // Null description and notes were turned into empty strings above, since the
                    // request takes non-null text.
                    model.addProduct(id, productToAdd)
                }
            }
        }
    }
}
