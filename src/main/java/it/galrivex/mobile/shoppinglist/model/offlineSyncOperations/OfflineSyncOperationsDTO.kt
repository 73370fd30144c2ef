/*
 * Serializable request body wrapping a mutable list of operations, empty by default, built on
 * BaseRequestDTO.
 */
package it.galrivex.mobile.shoppinglist.model.offlineSyncOperations

import androidx.annotation.Keep
import it.galrivex.mobile.shoppinglist.model.requests.BaseRequestDTO
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class OfflineSyncOperationsDTO(val operations: ArrayList<Operations> = arrayListOf()) :
    BaseRequestDTO() {
    /**
     * The serialization plugin adds serializer() to this companion.
     */
    companion object
}
