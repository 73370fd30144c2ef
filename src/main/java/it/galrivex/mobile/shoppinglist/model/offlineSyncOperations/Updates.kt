/*
 * Describes one pending update to an item by id, with modifiedFields holding field names as plain
 * strings alongside the new values.
 */
package it.galrivex.mobile.shoppinglist.model.offlineSyncOperations

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every value field is nullable and defaults to null, so a payload may carry any subset of title,
 * select, quantity, position and departmentCode.
 */
@Keep
@Serializable
data class Updates(
    @SerialName("id")
    var id: String? = null,
    @SerialName("modifiedFields")
    var modifiedFields: ArrayList<String> = arrayListOf(),
    @SerialName("title")
    var title: String? = null,
    @SerialName("select")
    var select: Boolean? = null,
    @SerialName("quantity")
    var quantity: String? = null,
    @SerialName("position")
    var position: Int? = null,
    @SerialName("departmentCode")
    var departmentCode: String? = null
)
