/*
 * Serializable payload holding only an id, which stays null when absent.
 */
package it.galrivex.mobile.shoppinglist.model.offlineSyncOperations

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class Deletes(var id: String? = null)
