/*
 * Serializable shopping list that holds its id, its name and its list of products.
 */
package it.galrivex.mobile.shoppinglist.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ShoppingListDetailsDTO(
    val id: String,
    val name: String,
    val products: List<ProductDTO>,
)
