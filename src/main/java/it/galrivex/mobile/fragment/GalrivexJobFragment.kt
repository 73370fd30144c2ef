/*
 * Inflates the job screen layout and keeps its RecyclerView so the base class can reach it through
 * getScrollableView. It is registered for navigation under one key and adds no other behaviour.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.galrivex.mobile.databinding.annotation.Navigation
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

@Navigation.Factory("galrivexJob")
class GalrivexJobFragment : BaseFragment() {

    private var recyclerView: RecyclerView? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(ResourceIdsPrimary.galrivexJobLayout, container, false)
        recyclerView = view.findViewById(ResourceIds.galrivexJobRecyclerView)
        return view
    }

    /**
     * Returns null until createContentView has run and stored the list.
     */
    override fun getScrollableView(): View? = recyclerView
}
