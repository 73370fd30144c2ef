/*
 * Inflates f_store_suggestions without attaching it to the container, under "storeSuggestions"
 * with parentDatabindingEnabled, catchAllConfigurations and BYPASS_CACHE. It keeps no view
 * references and does not override getScrollableView.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import it.galrivex.mobile.databinding.annotation.Navigation
import res.R

@Navigation.Factory(value = ["storeSuggestions"], parentDatabindingEnabled = true, catchAllConfigurations = true, strategy = "BYPASS_CACHE")
class StoreSuggestionsFragment : BaseFragment() {
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.f_store_suggestions, container, false)
    }
}
