/*
 * Carries one product's id, sort position and department code as a serializable request item.
 */
package it.galrivex.mobile.shoppinglist.model.requests

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ProductsSortItemDTO(
    val id: String,
    val position: Long,
    val departmentCode: String
)
