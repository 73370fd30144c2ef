/*
 * Base view model for a shopping list screen that sends list, product, search and sort operations
 * through the injected repository and hands each result to an overridable hook. Every public
 * request method goes through makeCall, which stores the caller's error callback in a field just
 * long enough for the launch helper it runs to put that callback into a coroutine exception
 * handler. Failures from either the synchronous call or the coroutine end in customErrorHandler.
 * It logs them, turns a 401 into navigation to a logout service, and may post an error dialog
 * event. Several success hooks then push pending offline operations to the server, and a
 * successful sync clears them and reloads the products.
 */
package shoppinglist.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.navigation.NavigatorContract
import app.network.state.ConnectivityMonitor
import app.products.data.OfflineSyncManager
import app.shoppinglist.CopiesDictionary
import app.shoppinglist.repository.ShoppingListRepository
import it.galrivex.mobile.commonassets.model.SirenLink
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest
import it.galrivex.mobile.shoppinglist.model.AddProductResponseDTO
import it.galrivex.mobile.shoppinglist.model.ProductsDTO
import it.galrivex.mobile.shoppinglist.model.SearchResultsDTO
import it.galrivex.mobile.shoppinglist.model.SearchSuggestionsDTO
import it.galrivex.mobile.shoppinglist.model.offlineSyncOperations.OfflineSyncOperationsDTO
import it.galrivex.mobile.shoppinglist.model.requests.AddProductDTO
import it.galrivex.mobile.shoppinglist.model.requests.ProductTakenRequestDTO
import it.galrivex.mobile.shoppinglist.model.requests.ProductsSortDTO
import it.galrivex.mobile.shoppinglist.model.requests.UpdateProductDTO
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import api.ApiException
import javax.inject.Inject
import java.io.IOException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import logging.Logger

/**
 * Subclasses override the on... hooks to react to results; the defaults either do nothing or start
 * an offline sync, so an override that skips super also skips that sync.
 */
abstract class ShoppingListViewModel : ViewModel() {

    companion object {
        /**
         * Text for a dialog, posted through errorEvents when a failed request was handled with
         * syncOfflineOnError set.
         */
        data class ErrorDialogData(val title: String, val message: String, val buttonLabel: String)
    }

    @Inject
    lateinit var repository: ShoppingListRepository
    /**
     * Only fetchProductsRequest reads this id; the other request methods take their list id as a
     * parameter. A null here makes a fetch do nothing.
     */
    var shoppingListId: String? = null

    @Inject
    lateinit var shoppingListDictionary: CopiesDictionary

    @Inject
    lateinit var sirenNavigator: NavigatorContract

    @Inject
    lateinit var networkListener: ConnectivityMonitor

    @Inject
    lateinit var offlineSyncManager: OfflineSyncManager

    /**
     * Starts as null, so an observer attached before any failure receives null first;
     * postRequestError replaces it with an ErrorDialogData.
     */
    private val errorEventSource = MutableLiveData<Any?>(null)
    val errorEvents: LiveData<Any?> = errorEventSource

    /**
     * Set only while makeCall runs its block; each launch helper reads it synchronously when
     * building its exception handler, so the callback reaches the coroutine even though the field
     * is cleared as soon as launch returns.
     */
    private var launchExceptionCallback: ((exception: Exception) -> Unit)? = null

    /**
     * Unlike most hooks, this one starts no offline sync, so the refetch started by
     * onOfflineSyncFinished ends here instead of syncing again.
     */
    open fun onProductsFetched(response: ProductsDTO?){
    }

    open fun onProductStatusChanged(chatId: Boolean){
        syncOfflineOperationsRequest()
    }

    open fun onSearchSuggestions(query: String, response: SearchSuggestionsDTO?){
        syncOfflineOperationsRequest()
    }

    open fun onSearchResults(response: SearchResultsDTO?){
        syncOfflineOperationsRequest()
    }

    open fun onProductTakenResult(response: Boolean) {
        syncOfflineOperationsRequest()
    }

    /**
     * Receives the updateProduct result together with the id and body that were sent; by default
     * no sync is started.
     */
    open fun onProductUpdated(chatId: Boolean, productID: String, body: UpdateProductDTO){
    }

    open fun onProductAdded(addProductDTO: AddProductDTO, response: AddProductResponseDTO?) {
        syncOfflineOperationsRequest()
    }

    open fun onProductsSorted(chatId: Boolean){
    }

    open fun onDepartmentModeSorted(){
        syncOfflineOperationsRequest()
    }

    /**
     * A true result means the server applied the pending operations, so they are dropped locally
     * and the list is reloaded; false leaves them stored for the next sync.
     */
    open fun onOfflineSyncFinished(chatId: Boolean){
        if (chatId) {
            offlineSyncManager.clear2()
            fetchProductsRequest()
        }
    }

    fun fetchProductsRequest(exceptionCallback: ((exception: Exception) -> Unit)? = null) {
        // Without a list id the method returns before makeCall, so neither the request nor the
        // callback happens.
        val listId = shoppingListId ?: return
        makeCall(
            block = {launchFetchProducts(listId) },
            exceptionCallback = exceptionCallback
        )
    }


    fun  getSuggestionsRequest(query: String, exceptionCallback: ((exception: Exception) -> Unit)? = null) {
        makeCall(
            block = {launchSearchSuggestions(query) },
            exceptionCallback = exceptionCallback
        )
    }

    fun getSearchResultsRequest(query: String, brand: String, category: String, color: String, sort: String, exceptionCallback: ((exception: Exception) -> Unit)? = null) {
        makeCall(
            block = {launchSearchResults(query, brand, category, color, sort) },
            exceptionCallback = exceptionCallback
        )
    }

    fun productTakenRequest(
        shoppingListId: String,
        productID: String,
        productTakenRequestDTO: ProductTakenRequestDTO,
        exceptionCallback: ((exception: Exception) -> Unit)? = null
        ) {
            makeCall(
                block = {launchProductTaken(shoppingListId, productID, productTakenRequestDTO) },
                exceptionCallback = exceptionCallback
            )
        }

        fun productUpdateRequest(
            shoppingListId: String,
            productID: String,
            body: UpdateProductDTO,
            exceptionCallback: ((exception: Exception) -> Unit)? = null
        ) {
            makeCall(
                block = {launchProductUpdate(shoppingListId, productID, body) },
                exceptionCallback = exceptionCallback
            )
        }

        fun productsSortRequest(
            shoppingListId: String,
            body: ProductsSortDTO,
            exceptionCallback: ((exception: Exception) -> Unit)? = null
        ) {
           makeCall(
                block = {launchProductsSort(shoppingListId, body) },
                exceptionCallback = exceptionCallback
            )
        }

        fun sortDepartmentModeRequest(
            shoppingListId: String,
            departmentMode: Boolean,
            exceptionCallback: ((exception: Exception) -> Unit)? = null
        ) {
            makeCall(
                block = {launchSortDepartmentMode(shoppingListId, departmentMode) },
                exceptionCallback = exceptionCallback
            )
        }

        /**
         * The default callback routes sync failures to onSyncFailed, which decides whether pending
         * operations survive; passing another callback bypasses that decision.
         */
        fun syncOfflineOperationsRequest(exceptionCallback: (exception: Exception) -> Unit = { exception ->
            onSyncFailed(exception)
        }) {
            // With nothing pending there is no request and no callback at all.
            val offlineData = offlineSyncManager.loadPendingOrNull()
            if (offlineData != null) {
                makeCall(
                    block = { launchSyncOfflineOperations(exceptionCallback, offlineData) },
                    exceptionCallback = exceptionCallback
                )
            }
        }

        fun addProductRequest(
            shoppingListId: String,
            addProductDTO: AddProductDTO,
            exceptionCallback: ((exception: Exception) -> Unit)? = null
        ) {
            makeCall(
                block = { launchAddProduct(shoppingListId, addProductDTO) },
                exceptionCallback = exceptionCallback
            )
        }

        fun deleteProductRequest(
            shoppingListId: String,
            productID: String,
            exceptionCallback: ((exception: Exception) -> Unit)? = null
        ) {
            makeCall(
                block = { launchDeleteProduct(shoppingListId, productID) },
                exceptionCallback = exceptionCallback
            )
        }

        /**
         * Runs block synchronously. Block only launches a coroutine, so this try catches errors
         * thrown while launching, while failures inside the coroutine reach the handler from
         * getCoroutineExceptionHandler, which passes syncOfflineOnError as false.
         */
        fun makeCall(
            block: () -> Unit,
            exceptionCallback: ((exception: Exception) -> Unit)? = null,
            syncOfflineOnError: Boolean = false
        ) {
            // Must be set before block runs, because the launch helper reads it while building its
            // handler.
            launchExceptionCallback = exceptionCallback
            try {
                block()
            } catch (e: Throwable) {
                // Throwables that are not Exceptions are swallowed
                if (e is Exception) {
                    customErrorHandler(e, syncOfflineOnError, exceptionCallback)
                }
            } finally {
                // Cleared even when block throws, so a later call that passes no callback does not
                // reuse this one.
                launchExceptionCallback = null
            }
        }

        /**
         * Example: an ApiException with status 500 and syncOfflineOnError true is logged, the
         * error dialog is scheduled on the main thread, then exceptionCallback runs; an
         * IOException takes the same path through the outer else branch.
         */
        fun customErrorHandler(exception: Exception, syncOfflineOnError: Boolean =false, exceptionCallback: ((exception: Exception) -> Unit)? = null) {
            Logger.logException(exception)
            if (exception is ApiException) {
                when (exception.statusCode) {
                    HttpURLConnection.HTTP_UNAUTHORIZED -> {
                        // Navigates to the logout service; the exception callback is not invoked
                        val logoutServiceUrl: String =
                            shoppingListDictionary.getProperty("logoutServiceUrl", "")
                        // A blank URL, including the empty default when the property is missing,
                        // skips navigation but still returns early below.
                        if (
                            !logoutServiceUrl.isBlank()
                        ) {
                            // Link to the logout service, marked with the rel start.
                            val logoutNode = SirenLink.Builder.newBuilder()
                                .href(logoutServiceUrl)
                                .setRels(listOf("start"))
                                .build()
                            // Request with no caching and a tag built from this view model's
                            // canonical class name.
                            val navigationRequest = SimpleNavigationRequest.Builder.create()
                                .setNode(logoutNode)
                                .setCacheStrategy(SirenLinkLike.CachePolicy.NONE)
                                .setTag("FOREGROUND_NAVIGATION_TAG_" + javaClass.canonicalName)
                                .build()
                            sirenNavigator.navigate(navigationRequest)
                        }
                        // Returning here means a 401 never reaches exceptionCallback; for a sync
                        // this means onSyncFailed is not called and the pending operations stay
                        // stored.
                        return
                    }
                    else -> {
                        if (syncOfflineOnError) {
                            // The post is dispatched to the main thread, so the dialog event
                            // arrives after this method has returned and exceptionCallback has
                            // run.
                            viewModelScope.launch(Dispatchers.Main) {
                                postRequestError()
                            }
                        }
                    }
                }
            } else {
                if (syncOfflineOnError) {
                    viewModelScope.launch(Dispatchers.Main) {
                        postRequestError()
                    }
                }
            }
            // Reached for every exception except a 401 ApiException, whether or not a dialog was
            // scheduled.
            exceptionCallback?.invoke(exception)
        }

        private fun postRequestError() {
            // postValue hands the value to the main thread, so this works from any thread.
            errorEventSource.postValue(ErrorDialogData("Attenzione", "Errore nella richiesta", "OK"))
        }

        fun getCoroutineExceptionHandler(exceptionCallback: ((exception: Exception) -> Unit)? = null): CoroutineExceptionHandler {
            // The handler keeps the exceptionCallback given at creation rather than reading the
            // field, so clearing launchExceptionCallback later does not affect it. Non-Exception
            // throwables are ignored, and syncOfflineOnError is false, so coroutine failures never
            // post the error dialog.
            class ErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
                    override fun handleException(context: CoroutineContext, e: Throwable) {
                    if (e is Exception) {
                        customErrorHandler(e, false, exceptionCallback)
                    }
                }
            }
            return ErrorHandler()

        }

        /**
         * A connection failure (a timeout, a dropped connection, an unknown host) or a server error
         * keeps the pending operations so a later sync can resend them. Any other failure discards
         * them.
         */
        private fun onSyncFailed(exception: Exception) {
            // Example: a 503 ApiException or a socket timeout keeps the pending data; a 400
            // ApiException or an IllegalStateException clears it.
            if (exception !is IOException && !(exception is ApiException && exception.statusCode >= HttpURLConnection.HTTP_INTERNAL_ERROR)) {
                offlineSyncManager.clear2()
            }
        }

    private fun launchFetchProducts(id: String) {
        // The handler is created now, while launchExceptionCallback still holds the caller's
        // callback; if getProducts throws, onProductsFetched is skipped and the exception goes to
        // that handler.
        viewModelScope.launch(Dispatchers.Main + getCoroutineExceptionHandler(launchExceptionCallback)) {
            val productsResponse = this@ShoppingListViewModel.repository.getProducts(id)
            onProductsFetched(productsResponse)
        }
    }

    private fun launchSearchSuggestions(query: String) {
        viewModelScope.launch(Dispatchers.Main + getCoroutineExceptionHandler(launchExceptionCallback)) {
            val searchSuggestionResponse = this@ShoppingListViewModel.repository.searchSuggestions(query)
            onSearchSuggestions(query, searchSuggestionResponse)

        }
    }

    private fun launchSearchResults(
        query: String,
        brand: String,
        category: String,
        color: String,
        sort: String
    ) {
        viewModelScope.launch(Dispatchers.Main + getCoroutineExceptionHandler(launchExceptionCallback)) {
            val searchResultsResponse = this@ShoppingListViewModel.repository.searchProducts(query, brand, category,color, sort)
            onSearchResults(searchResultsResponse)
        }

    }

    private fun launchProductTaken(shoppingListId: String, productID: String, productTakenRequestDTO: ProductTakenRequestDTO) {
        viewModelScope.launch(Dispatchers.Main + getCoroutineExceptionHandler(launchExceptionCallback)) {
            val productTakenResponse = this@ShoppingListViewModel.repository.setProductTaken(shoppingListId, productID, productTakenRequestDTO)
            // The default hook starts an offline sync whatever the returned value is.
            onProductTakenResult(productTakenResponse)
        }
    }

    private fun launchProductUpdate(shoppingListId: String, productID: String, body: UpdateProductDTO) {
        viewModelScope.launch(Dispatchers.Main + getCoroutineExceptionHandler(launchExceptionCallback)) {
            val productUpdateResponse = this@ShoppingListViewModel.repository.updateProduct(shoppingListId, productID, body)
            onProductUpdated(productUpdateResponse, productID, body)
        }
    }

    private fun launchProductsSort(shoppingListId: String, body: ProductsSortDTO) {
        viewModelScope.launch(Dispatchers.Main + getCoroutineExceptionHandler(launchExceptionCallback)) {
            val productsSortResponse = this@ShoppingListViewModel.repository.sortProducts(shoppingListId, body)
            onProductsSorted(productsSortResponse)
        }
    }

    private fun launchSortDepartmentMode(shoppingListId: String, departmentMode: Boolean) {
        viewModelScope.launch(Dispatchers.Main + getCoroutineExceptionHandler(launchExceptionCallback)) {
            // The setListSwitch result is not used; onDepartmentModeSorted runs whenever the call
            // returns without throwing.
            this@ShoppingListViewModel.repository.setListSwitch(shoppingListId, departmentMode)
            onDepartmentModeSorted()
        }
    }

    private fun launchSyncOfflineOperations(
        exceptionCallback: (exception: Exception) -> Unit,
        offlineData: OfflineSyncOperationsDTO
    ) {
        // This handler carries the caller's callback explicitly, so a failed sync
        // reaches onSyncFailed.
        viewModelScope.launch(Dispatchers.Main + getCoroutineExceptionHandler(exceptionCallback)) {
            val syncResponse = this@ShoppingListViewModel.repository.syncOfflineOperations(offlineData)
            // Only a true result clears the pending data and refetches; a thrown error goes to the
            // callback captured above, by default onSyncFailed.
            onOfflineSyncFinished(syncResponse)
        }
    }

    private fun launchAddProduct(shoppingListId: String, addProductDTO: AddProductDTO) {
        viewModelScope.launch(Dispatchers.Main + getCoroutineExceptionHandler(launchExceptionCallback)) {
            val addProductResponse = this@ShoppingListViewModel.repository.addProduct(shoppingListId, addProductDTO)
            onProductAdded(addProductDTO, addProductResponse)
        }
    }

    private fun launchDeleteProduct(shoppingListId: String, productID: String) {
        viewModelScope.launch(Dispatchers.Main + getCoroutineExceptionHandler(launchExceptionCallback)) {
            val productDeleteResponse = this@ShoppingListViewModel.repository.removeProduct(shoppingListId, productID)
            // The removeProduct result goes to onProductStatusChanged, whose default starts an
            // offline sync regardless of its value.
            onProductStatusChanged(productDeleteResponse)
        }
    }

}
