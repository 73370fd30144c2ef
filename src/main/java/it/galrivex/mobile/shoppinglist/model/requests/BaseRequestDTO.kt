/*
 * Serializable base for request bodies, with optional form parameters defaulting to null.
 */
package it.galrivex.mobile.shoppinglist.model.requests

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
open class BaseRequestDTO(
    val formParams: Map<String, String>? = null
)
