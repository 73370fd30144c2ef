/*
 * Serializable record of one created entry's fields; every field is nullable and defaults to null,
 * so decoding tolerates absent keys.
 */
package it.galrivex.mobile.shoppinglist.model.offlineSyncOperations

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Keep stops the code shrinker from stripping or renaming this class.
 */
@Keep
@Serializable
data class Creations(
    var id: String? = null,
    var title: String? = null,
    var select: Boolean? = null,
    var quantity: String? = null,
    var position: Int? = null,
    var departmentCode: String? = null
)
