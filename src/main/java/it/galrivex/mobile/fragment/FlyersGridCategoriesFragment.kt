/*
 * Inflates the flyers grid layout for the navigation target registered as flyersGridCategories and
 * hands its RecyclerView to the base fragment as the scrollable view.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.session.SessionStore
import res.R
import it.galrivex.mobile.databinding.annotation.Navigation
import javax.inject.Inject

@Navigation.Factory("flyersGridCategories")
class FlyersGridCategoriesFragment : HiltFlyersGridCategoriesFragment() {

    var recyclerView: RecyclerView? = null

    @Inject
    lateinit var filtersManager: SessionStore

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_flyers_grid, container, false)
        recyclerView = rootView.findViewById<RecyclerView>(R.id.flyersRecyclerView)
        return rootView
    }

    /**
     * This returns null until createContentView has run, because recyclerView is only assigned
     * there.
     */
    override fun getScrollableView(): View? {
        return recyclerView
    }
}
