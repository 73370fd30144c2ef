/*
 * Generic serializable envelope that pairs a status, defaulting to zero, with a typed payload.
 */
package it.galrivex.mobile.shoppinglist.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class BaseResponseDTO<T>(
	val status: Int = 0,
	val data: T
)
