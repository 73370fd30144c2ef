/*
 * A search response made of a total count, default quantity text and the hits; an absent
 * spellcheck field decodes as null.
 */
package it.galrivex.mobile.shoppinglist.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class SearchResultsDTO(
	val totalCount: Int,
	val defaultQuantity: String,
	val items: List<SearchResultDTO>,
	val spellcheck: String? = null,
)
