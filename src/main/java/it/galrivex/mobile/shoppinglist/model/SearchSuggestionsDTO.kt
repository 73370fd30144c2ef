/*
 * Wraps a decoded list of search suggestions for serialization.
 */
package it.galrivex.mobile.shoppinglist.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class SearchSuggestionsDTO(
    @SerialName("items")
    val products: List<SearchSuggestionDTO>,
)
