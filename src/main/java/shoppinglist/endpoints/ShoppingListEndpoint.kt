/*
 * Describes each shopping-list REST call as a value. A sealed class holds the shape of a request:
 * path template, HTTP method, media type, encoding, query and path parameters, body and options.
 * Each call has its own data class, which fixes its path and verb through default arguments. A
 * caller builds the variant it needs, passing only the maps or body that call takes, then reads
 * the properties back to assemble the request. Because the hierarchy is sealed, a when over
 * ShoppingListEndpoint can cover every variant without an else branch. Placeholders in braces,
 * such as {listId} and {productId}, stay unchanged in the path strings.
 */
package shoppinglist.endpoints

import it.galrivex.mobile.shoppinglist.model.requests.BaseRequestDTO
import request.RequestOptions
import network.ApiClient.HttpMethod

/**
 * Subclasses override the properties they set and also forward them here, so the overriding getter
 * and the base value match; anything not forwarded takes these defaults. No subclass sets encoding
 * or options, so they read as the empty string and null. Only GetSearchResults and GetSuggestions
 * carry queryParams, and body stays null for the GET and DELETE variants. SortDepartmentMode does
 * not forward mediaType, yet reading it still yields the form-urlencoded type through the
 * override. As data classes, two variants with equal constructor arguments compare equal,
 * including endpoint and httpMethod, which callers may replace.
 */
sealed class ShoppingListEndpoint(
    open val endpoint: String = "",
    open val httpMethod: HttpMethod,
    open val mediaType: String = "application/json",
    open val encoding: String = "",
    open val queryParams: Map<String,String>? = null,
    open val pathParams: Map<String, String>? = null,
    open val body: BaseRequestDTO? = null,
    open val options: RequestOptions? = null
) {
    /**
     * Path: /auth/v2/shopping-lists/{listId}/products
     * verb: GET
     */
    data class GetProducts(
        override val endpoint: String = "/auth/v2/shopping-lists/{listId}/products",
        override val httpMethod: HttpMethod = HttpMethod.GET,
        override val pathParams: Map<String, String>?
    ) : ShoppingListEndpoint(
        endpoint = endpoint, httpMethod = httpMethod, pathParams = pathParams
    )

    /**
     * Path: /auth/v2/shopping-lists/products/search
     * verb: GET
     */
    data class GetSearchResults(
        override val endpoint: String = "/auth/v2/shopping-lists/products/search",
        override val httpMethod: HttpMethod = HttpMethod.GET,
        override val queryParams: Map<String, String>?
    ) : ShoppingListEndpoint(
        endpoint = endpoint, httpMethod = httpMethod, queryParams = queryParams
    )

    /**
     * Path: /auth/v2/shopping-lists/products/search/suggestions
     * verb: GET
     */
    data class GetSuggestions(
        override val endpoint: String = "/auth/v2/shopping-lists/products/search/suggestions",
        override val httpMethod: HttpMethod = HttpMethod.GET,
        override val queryParams: Map<String, String>?
    ) : ShoppingListEndpoint(
        endpoint = endpoint, httpMethod = httpMethod, queryParams = queryParams
    )

    /**
     * Path: /auth/v2/shopping-lists/{listId}/products
     * verb: POST
     */
    data class AddProduct(
        override val endpoint: String = "/auth/v2/shopping-lists/{listId}/products",
        override val httpMethod: HttpMethod = HttpMethod.POST,
        override val pathParams: Map<String, String>?,
        override val body: BaseRequestDTO?
    ) : ShoppingListEndpoint(
        endpoint = endpoint, httpMethod = httpMethod, pathParams = pathParams, body = body
    )

    /**
     * Path: /auth/v2/shopping-lists/{listId}/products/{productId}/mark
     * verb: POST
     */
    data class ProductTaken(
        override val endpoint: String = "/auth/v2/shopping-lists/{listId}/products/{productId}/mark",
        override val httpMethod: HttpMethod = HttpMethod.POST,
        override val pathParams: Map<String, String>?,
        override val body: BaseRequestDTO?
    ) : ShoppingListEndpoint(
        endpoint = endpoint, httpMethod = httpMethod, pathParams = pathParams, body = body
    )


    /**
     * Path: /auth/v2/shopping-lists/{listId}/products/{productId}
     * verb: DELETE
     */
    data class DeleteProduct(
        override val endpoint: String = "/auth/v2/shopping-lists/{listId}/products/{productId}",
        override val httpMethod: HttpMethod = HttpMethod.DELETE,
        override val pathParams: Map<String, String>?,
    ) : ShoppingListEndpoint(
        endpoint = endpoint, httpMethod = httpMethod, pathParams = pathParams
    )

    /**
     * Path: /auth/v2/shopping-lists/{listId}/products/{productId}
     * verb: PUT
     */
    data class UpdateProduct(
        override val endpoint: String = "/auth/v2/shopping-lists/{listId}/products/{productId}",
        override val httpMethod: HttpMethod = HttpMethod.PUT,
        override val pathParams: Map<String, String>?,
        override val body: BaseRequestDTO?
    ) : ShoppingListEndpoint(
        endpoint = endpoint, httpMethod = httpMethod, pathParams = pathParams, body = body
    )

    /**
     * Path: /auth/v2/shopping-lists/sync-products
     * verb: POST
     */
    data class SyncOffline(
        override val endpoint: String = "/auth/v2/shopping-lists/sync-products",
        override val httpMethod: HttpMethod = HttpMethod.POST,
        override val body: BaseRequestDTO?
    ) : ShoppingListEndpoint(
        endpoint = endpoint, httpMethod = httpMethod, body = body
    )

    /**
     * Path: /auth/v2/shopping-lists/{listId}/products/sort
     * verb: POST
     */
    data class ProductsSort(
        override val endpoint: String = "/auth/v2/shopping-lists/{listId}/products/sort",
        override val httpMethod: HttpMethod = HttpMethod.POST,
        override val pathParams: Map<String, String>?,
        override val body: BaseRequestDTO?
    ) : ShoppingListEndpoint(
        endpoint = endpoint, httpMethod = httpMethod, pathParams = pathParams, body = body
    )

    /**
     * Path: /auth/v2/shopping-lists/{listId}/products/sort/department
     * verb: POST
     */
    data class SortDepartmentMode(
        override val endpoint: String = "/auth/v2/shopping-lists/{listId}/products/sort/department",
        override val httpMethod: HttpMethod = HttpMethod.POST,
        override val mediaType: String = "application/x-www-form-urlencoded",
        override val body: BaseRequestDTO?,
        override val pathParams: Map<String, String>?,
    ) : ShoppingListEndpoint(
        endpoint = endpoint, httpMethod = httpMethod, pathParams = pathParams, body = body
    )
}
