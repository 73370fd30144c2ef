/*
 * Serializable request body wrapping a list of sort items, serialized in list order.
 */
package it.galrivex.mobile.shoppinglist.model.requests

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ProductsSortDTO(
    val products: List<ProductsSortItemDTO>
) : BaseRequestDTO()
