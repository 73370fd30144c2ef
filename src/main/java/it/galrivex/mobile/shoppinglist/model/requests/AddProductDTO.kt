/*
 * Serializable request body describing a product to add; every field, quantity included, is a
 * String.
 */
package it.galrivex.mobile.shoppinglist.model.requests

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class AddProductDTO(
    val quantity: String,
    val title: String,
    val galrivexID: String,
    val departmentCode: String,
    val image: String
) : BaseRequestDTO()
