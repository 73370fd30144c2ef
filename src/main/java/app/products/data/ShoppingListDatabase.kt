/*
 * Declares suspend operations on one shopping list's products. Each takes the list id and, for
 * single-product calls, a product id as well, so callers must run them from a coroutine.
 */
package app.products.data

import it.galrivex.mobile.shoppinglist.model.ProductDTO
import it.galrivex.mobile.shoppinglist.model.ProductsDTO
import it.galrivex.mobile.shoppinglist.model.requests.ProductsSortDTO
import it.galrivex.mobile.shoppinglist.model.requests.UpdateProductDTO

/** The local copy of the shopping lists' products, read and written while offline. */
interface ShoppingListDatabase {
    suspend fun deleteProduct(listId: String, productId: String): Boolean
    /**
     * Unlike setProductChecked, this result is nullable, so callers must handle an update that
     * returns no product.
     */
    suspend fun updateProduct(listId: String, productId: String, dto: UpdateProductDTO): ProductDTO?
    suspend fun setProductChecked(listId: String, productId: String, checked: Boolean): ProductDTO
    suspend fun getProducts(listId: String): ProductsDTO?
    suspend fun addProduct(listId: String, product: ProductDTO): Boolean
    suspend fun addProducts(listId: String, products: List<ProductDTO>): Boolean
    suspend fun clearList(listId: String): Boolean
    suspend fun sortProducts(listId: String, dto: ProductsSortDTO): Boolean
}
