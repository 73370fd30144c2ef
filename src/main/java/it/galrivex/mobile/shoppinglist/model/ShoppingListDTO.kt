/*
 * Outer serializable wrapper whose one field holds the shopping list details.
 */
package it.galrivex.mobile.shoppinglist.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ShoppingListDTO(
    val shoppingList: ShoppingListDetailsDTO,
)
