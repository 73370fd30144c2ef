/*
 * Backs each shopping-list operation by first asking the connectivity monitor whether the device
 * is online. When offline, writes go to the local database and are also recorded with the offline
 * sync manager, and reads come from the database. When online, requests go through the HTTP sender
 * and JSON replies are decoded with the shared parser. A fresh product fetch also replaces the
 * cached list, and syncOfflineOperations is the path that pushes queued operations back to the
 * server.
 */
package app.shoppinglist.repository

import app.common.utils.IdUtils
import app.network.state.ConnectivityMonitor
import app.products.data.OfflineSyncManager
import app.products.data.ShoppingListDatabase
import it.galrivex.mobile.shoppinglist.model.AddProductResponseDTO
import it.galrivex.mobile.shoppinglist.model.ProductDTO
import it.galrivex.mobile.shoppinglist.model.ProductsDTO
import it.galrivex.mobile.shoppinglist.model.SearchResultsDTO
import it.galrivex.mobile.shoppinglist.model.SearchSuggestionsDTO
import it.galrivex.mobile.shoppinglist.model.offlineSyncOperations.OfflineSyncOperationsDTO
import it.galrivex.mobile.shoppinglist.model.requests.AddProductDTO
import it.galrivex.mobile.shoppinglist.model.requests.BaseRequestDTO
import it.galrivex.mobile.shoppinglist.model.requests.ProductTakenRequestDTO
import it.galrivex.mobile.shoppinglist.model.requests.ProductsSortDTO
import it.galrivex.mobile.shoppinglist.model.requests.UpdateProductDTO
import java.util.UUID
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import shoppinglist.endpoints.ShoppingListEndpoint.AddProduct as AddProductEndpoint
import shoppinglist.endpoints.ShoppingListEndpoint.DeleteProduct as DeleteProductEndpoint
import shoppinglist.endpoints.ShoppingListEndpoint.GetProducts as GetProductsEndpoint
import shoppinglist.endpoints.ShoppingListEndpoint.GetSearchResults as GetSearchResultsEndpoint
import shoppinglist.endpoints.ShoppingListEndpoint.GetSuggestions as GetSuggestionsEndpoint
import shoppinglist.endpoints.ShoppingListEndpoint.ProductTaken as ProductTakenEndpoint
import shoppinglist.endpoints.ShoppingListEndpoint.ProductsSort as ProductsSortEndpoint
import shoppinglist.endpoints.ShoppingListHttpShooter
import shoppinglist.endpoints.ShoppingListEndpoint.SortDepartmentMode as SortDepartmentEndpoint
import shoppinglist.endpoints.ShoppingListEndpoint.SyncOffline as SyncOfflineEndpoint
import shoppinglist.endpoints.ShoppingListEndpoint.UpdateProduct as UpdateProductEndpoint

class ShoppingListRepository(
    private val shoppingListHttpShooter: ShoppingListHttpShooter,
    private val db: ShoppingListDatabase,
    private val networkConnectivityListener: ConnectivityMonitor,
    private val offlineSyncManager: OfflineSyncManager,
    private val parser: Json
) {
    /**
     * Returns the cached list when offline; online, a null reply returns null and leaves the cache
     * untouched.
     */
    suspend fun getProducts(listId: String): ProductsDTO? {
        if (networkConnectivityListener.isConnected().not())
            return db.getProducts(listId)

        val response = shoppingListHttpShooter.send(
            GetProductsEndpoint(
                pathParams = mapOf("{listId}" to listId)
            )
        ) ?: return null

        // Decoding happens before the cache is cleared, so a reply that fails to parse throws
        // before any cached products are lost.
        val productsDTO = parser.decodeFromString<ProductsDTO>(response)

        // Clearing before inserting keeps products that no longer come back from the server from
        // lingering in the cache.
        db.clearList(listId)
        db.addProducts(listId, productsDTO.products)


        return productsDTO
    }

    /**
     * Offline, the product is created locally and queued for sync, and the locally generated id is
     * returned in place of a server response.
     */
    suspend fun addProduct(listId: String, product: AddProductDTO): AddProductResponseDTO? {
        if (networkConnectivityListener.isConnected().not()) {
            val products = db.getProducts(listId)
            // Sorting ascending and taking the first gives the lowest current position, e.g.
            // positions 3, 5, 7 give 3; an empty or missing cached list yields null, which becomes
            // 0 below.
            val newPosition = products?.products?.sortedWith(PositionComparator())?.firstOrNull()?.position

            // The same generated id is stored in the database, queued with the creation and
            // returned, so later offline updates or removals can refer to this product.
            val uuid = UUID.randomUUID()
            val newId = IdUtils.fromUuid(uuid)
            val newProduct = ProductDTO(
                id = newId,
                galrivexId = product.galrivexID,
                name = product.title,
                category = product.departmentCode,
                img = product.image,
                quantity = product.quantity,
                position = newPosition ?: 0,
                checked = false,
            )
            db.addProduct(
                listId,
                newProduct
            )

            offlineSyncManager.addCreation(listId, newId,
                title = product.title,
                quantity = product.quantity,
                department = product.departmentCode,
            )

            return AddProductResponseDTO(id = newId)
        }


        // Online, the request body is the caller's AddProductDTO unchanged; a null reply returns
        // null.
        val response = shoppingListHttpShooter.send(
            AddProductEndpoint(
                pathParams = mapOf("{listId}" to listId),
                body = product
            )
        ) ?: return null

        val responseDTO = parser.decodeFromString<AddProductResponseDTO>(response)

        return responseDTO

    }

    /**
     * Sends the switch whether or not the device is online and returns true whatever the send
     * yields.
     */
    suspend fun setListSwitch(listId: String, state: Boolean): Boolean {
        // The boolean travels as the form value "true" or "false" under the key "switch".
        shoppingListHttpShooter.send(
            SortDepartmentEndpoint(
                pathParams = mapOf("{listId}" to listId),
                body = BaseRequestDTO(
                    formParams = mapOf("switch" to state.toString())
                )
            )
        )

        return true
    }

    /**
     * Returns false only when offline, so the caller can keep its queued operations; online it
     * returns true without inspecting the reply.
     */
    suspend fun syncOfflineOperations(offlineOperationsDTO: OfflineSyncOperationsDTO): Boolean {
        if (networkConnectivityListener.isConnected().not()) {
            return false
        }

        shoppingListHttpShooter.send(
            SyncOfflineEndpoint(
                body = offlineOperationsDTO
            )
        )

        return true
    }

    /**
     * Offline, the result reflects whether the database actually deleted a row, while the removal
     * is queued for sync in either case; online it always returns true.
     */
    suspend fun removeProduct(listId: String, productId: String): Boolean {
        if (networkConnectivityListener.isConnected().not()) {
            val removed = db.deleteProduct(listId, productId)
            offlineSyncManager.removeProduct(listId, productId)
            return removed
        }

        shoppingListHttpShooter.send(
            DeleteProductEndpoint(
                pathParams = mapOf(
                    "{listId}" to listId,
                    "{productId}" to productId
                )
            )
        )
        return true
    }

    /**
     * Offline, the selection is queued for sync and mirrored into the cached product's checked
     * flag; online, only the request is sent and the cache is not changed here.
     */
    suspend fun setProductTaken(
        listId: String,
        productId: String,
        productTakenRequestDTO: ProductTakenRequestDTO
    ): Boolean {
        if (networkConnectivityListener.isConnected().not()) {
            offlineSyncManager.updateProduct(
                listId,
                productId,
                select = productTakenRequestDTO.selected
            )
            db.setProductChecked(listId, productId, productTakenRequestDTO.selected)
        } else {
            shoppingListHttpShooter.send(
                ProductTakenEndpoint(
                    pathParams = mapOf(
                        "{listId}" to listId,
                        "{productId}" to productId
                    ),
                    body = productTakenRequestDTO
                )
            )
        }

        return true
    }

    /**
     * Follows the same split as setProductTaken: queue plus local update when offline, request
     * only when online, and true in every case.
     */
    suspend fun updateProduct(
        listId: String,
        productId: String,
        update: UpdateProductDTO
    ): Boolean {


        if (networkConnectivityListener.isConnected().not()) {

            offlineSyncManager.updateProduct(
                listId,
                productId,
                title = update.title,
                quantity = update.quantity,
                department = update.departmentCode,
            )

            db.updateProduct(
                listId,
                productId,
                update
            )
        } else {
            shoppingListHttpShooter.send(
                UpdateProductEndpoint(
                    pathParams = mapOf(
                        "{listId}" to listId,
                        "{productId}" to productId
                    ),
                    body = update
                )
            )
        }

        return true
    }

    /**
     * Offline, the new order is queued using only the product list from the body, while the
     * database receives the whole sort request.
     */
    suspend fun sortProducts(listId: String, body: ProductsSortDTO): Boolean {

        if (networkConnectivityListener.isConnected().not()) {
            offlineSyncManager.sortProducts(listId, body.products)
            db.sortProducts(listId, body)
            return true
        }

        shoppingListHttpShooter.send(
            ProductsSortEndpoint(
                pathParams = mapOf("{listId}" to listId),
                body = body
            )
        )

        return true
    }

    /**
     * Every argument is optional; nulls are left out of the query, e.g. itemCode "123" with the
     * rest null sends only itemCode=123.
     */
    suspend fun searchProducts(
        itemCode: String?,
        description: String?,
        start: String?,
        length: String?,
        searchKey: String?
    ): SearchResultsDTO? {

        // Offline search yields an empty, non-null result with a default quantity of "1", so null
        // is returned only when an online request gets no reply.
        if (networkConnectivityListener.isConnected().not()) {
            return SearchResultsDTO(
                totalCount = 0,
                defaultQuantity = "1",
                items = emptyList()
            )
        }


        val queryParams = buildMap {
            itemCode?.let { put("itemCode", it) }
            description?.let { put("description", it) }
            start?.let { put("start", it) }
            length?.let { put("length", it) }
            searchKey?.let { put("searchKey", it) }
        }


        val response = shoppingListHttpShooter.send(
            GetSearchResultsEndpoint(
                queryParams = queryParams
            )
        ) ?: return null

        val searchResultsDto = parser.decodeFromString<SearchResultsDTO>(response)

        return searchResultsDto
    }

    /**
     * Unlike the other methods there is no offline branch; the request is always sent and a null
     * reply returns null.
     */
    suspend fun searchSuggestions(
        query: String
    ): SearchSuggestionsDTO? {

        val queryParams = buildMap {
            put("query", query)
        }

        val response = shoppingListHttpShooter.send(
            GetSuggestionsEndpoint(
                queryParams = queryParams
            )
        ) ?: return null

        val searchProductsDTO = parser.decodeFromString<SearchSuggestionsDTO>(response)

        return searchProductsDTO
    }
}
