/*
 * Inflates the catalog filters layout and reports its filters_list RecyclerView to BaseFragment as
 * the scrollable view, under the "catalogFilters" navigation name.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.galrivex.mobile.databinding.annotation.Navigation
import res.R

@Navigation.Factory("catalogFilters")
class CatalogFiltersFragment : BaseFragment() {

    /**
     * Assigned only in createContentView, so it stays null until the view is inflated.
     */
    var recyclerView: RecyclerView? = null
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val pv = inflater.inflate(R.layout.f_catalog_filters, container, false)
        recyclerView = pv.findViewById(R.id.filters_list)
        return pv
    }

    override fun getScrollableView(): View? {
        return recyclerView
    }
}
