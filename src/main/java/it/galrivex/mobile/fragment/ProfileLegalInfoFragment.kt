/*
 * Inflates the legal-info layout and keeps its RecyclerView for the base class, which reads it
 * through getScrollableView. The fragment is registered for navigation under a single key and
 * overrides nothing else.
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

@Navigation.Factory("profileLegalInfo")
class ProfileLegalInfoFragment : BaseFragment() {

    /**
     * Null until createContentView sets it, so getScrollableView yields null before then.
     */
    private var recyclerView: RecyclerView? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(ResourceIdsPrimary.profileLegalInfoLayout, container, false)
        recyclerView = view.findViewById(ResourceIds.legalInfoRecyclerView)
        return view
    }

    override fun getScrollableView(): View? = recyclerView
}
