/*
 * Serializable result of adding a product: an id and an optional position.
 */
package it.galrivex.mobile.shoppinglist.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class AddProductResponseDTO(
	val id: String,
	val position: Int? = null,
)
