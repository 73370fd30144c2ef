/*
 * One search hit, made of four strings; decoding fails if any of them is missing.
 */
package it.galrivex.mobile.shoppinglist.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class SearchResultDTO(
	val thumb: String,
	val title: String,
	val codArt: String,
	val departmentCode: String,
)
