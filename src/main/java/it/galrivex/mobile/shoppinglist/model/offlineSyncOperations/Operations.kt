/*
 * Bundles an id with three lists of pending offline changes (creations, updates and deletes) for
 * kotlinx serialization.
 */
package it.galrivex.mobile.shoppinglist.model.offlineSyncOperations

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each list defaults to an empty ArrayList, so decoding input without that key yields an empty
 * list.
 */
@Keep
@Serializable
data class Operations(
    @SerialName("id")
    var id: String? = null,
    @SerialName("creations")
    var creations: ArrayList<Creations> = arrayListOf(),
    @SerialName("updates")
    var updates: ArrayList<Updates> = arrayListOf(),
    @SerialName("deletes")
    var deletes: ArrayList<Deletes> = arrayListOf()
)
