package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import filters.FiltersManager
import it.galrivex.mobile.databinding.annotation.Navigation
import javax.inject.Inject
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

@Navigation.Factory(value = ["flyersGridProductsFilters"], parentDatabindingEnabled = true)
class FlyersGridProductsFiltersFragment : HiltFlyersGridProductsFiltersFragment() {

    /**
     * Null until createContentView; getScrollableView then returns the filters list.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Set by field injection; reading it before injection throws because it is lateinit.
     */
    @Inject
    lateinit var filtersManager: FiltersManager

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(ResourceIdsPrimary.flyersGridProductsFiltersLayout, container, false)
        // The list is found by filtersRecyclerView inside this fragment's own layout.
        recyclerView = view.findViewById(ResourceIds.filtersRecyclerView)
        return view
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getScrollableView(): View? {
        return recyclerView
    }
}
