/*
 * Serializable request body carrying one flag that marks a product selected or not.
 */
package it.galrivex.mobile.shoppinglist.model.requests

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ProductTakenRequestDTO(val selected: Boolean) : BaseRequestDTO()
