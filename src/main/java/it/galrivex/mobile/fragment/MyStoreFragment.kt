/*
 * Registers the "myStore" screen with catch-all configurations, parent data binding and the
 * "BYPASS_CACHE" strategy. createContentView captures the recycler list, which then serves as the
 * scrollable view. Each time an entity is configured, the same list is the target of an
 * accessibility focus announcement.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import device.AccessibilityFocus

import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.databinding.annotation.Navigation

import app.res.ResourceIds
import app.res.ResourceIdsPrimary

/**
 * Fragment for the my store page
 */
@Navigation.Factory(catchAllConfigurations = true, parentDatabindingEnabled = true, strategy = "BYPASS_CACHE", value = ["myStore"])
class MyStoreFragment : BaseFragment() {
    var list: RecyclerView? = null

    override fun onEntityConfigured(navigableEntity: SirenLinkLike?, targetEntity: SirenEntity?) {
        // The base handling runs before the announcement is made.
        super.onEntityConfigured(navigableEntity, targetEntity)
        // Copying the mutable property into a local lets the null check smart-cast it. If an
        // entity is configured before createContentView has run, list is still null and nothing is
        // announced.
        val view = list
        if (view != null) {
            AccessibilityFocus.announceParentFocus(view)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(ResourceIdsPrimary.fragment_my_store, container, false)
        list = rootView.findViewById(ResourceIds.my_store_list)
        return rootView
    }

    override fun getScrollableView(): View? = list
}
