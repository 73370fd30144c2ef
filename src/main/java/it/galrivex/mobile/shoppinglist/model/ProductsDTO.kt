/*
 * Holds the product list decoded from JSON, where the array is read from the key "items".
 */
package it.galrivex.mobile.shoppinglist.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ProductsDTO(
	@SerialName("items")
	val products: List<ProductDTO>,
)
