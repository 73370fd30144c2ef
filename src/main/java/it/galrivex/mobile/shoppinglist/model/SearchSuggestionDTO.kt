/*
 * One suggested query with its weight, both decoded as strings.
 */
package it.galrivex.mobile.shoppinglist.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class SearchSuggestionDTO (
	val query: String,
	val weight: String
)
