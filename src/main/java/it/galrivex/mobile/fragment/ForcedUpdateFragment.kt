/*
 * Registers the "forcedUpdate" screen. createContentView inflates the layout and keeps a reference
 * to its recycler list, and getScrollableView then returns that list to the base fragment.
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

@Navigation.Factory("forcedUpdate")
class ForcedUpdateFragment : BaseFragment() {
    var list: RecyclerView? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(ResourceIdsPrimary.fragment_forced_update, container, false)
        list = rootView.findViewById(ResourceIds.forced_update_list)
        return rootView
    }

    /**
     * This returns null if it is called before createContentView has assigned list.
     */
    override fun getScrollableView(): View? = list
}
