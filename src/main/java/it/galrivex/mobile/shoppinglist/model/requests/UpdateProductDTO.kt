/*
 * Holds a product update: a required quantity string plus nullable title, image and department
 * code, where image defaults to null if not given.
 */
package it.galrivex.mobile.shoppinglist.model.requests

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class UpdateProductDTO(
    val quantity: String,
    val title: String?,
    val image: String? = null,
    val departmentCode: String?
) : BaseRequestDTO()
