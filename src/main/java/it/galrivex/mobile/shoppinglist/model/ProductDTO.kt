/*
 * Serializable product record whose Kotlin names differ from its JSON keys; for example, name is
 * read from "title" and checked from "selected".
 */
package it.galrivex.mobile.shoppinglist.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ProductDTO(
    val id: String,
    val galrivexId: String? = null,
    @SerialName("title") val name: String,
    @SerialName("departmentCode") val category: String,
    @SerialName("thumbImage") val img: String?,
    val quantity: String,
    val position: Int?,
    @SerialName("selected") val checked: Boolean,
    @SerialName("generic") val isGeneric: Boolean = false
) {

	/**
	 * Derived from checked and not serialized, because it has no backing field.
	 */
	val isUnchecked
		get() = !checked
}
