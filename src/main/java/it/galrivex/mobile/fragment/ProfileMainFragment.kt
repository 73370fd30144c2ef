/*
 * Shows the main profile screen as a list and exposes that list as the scrollable view. Each time
 * the base class finishes configuring an entity, the fragment asks for an accessibility focus
 * announcement on the list. That announcement depends on createContentView having already stored
 * the list.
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

@Navigation.Factory(value = ["profileMain"], catchAllConfigurations = true)
class ProfileMainFragment : BaseFragment() {

    private var recyclerView: RecyclerView? = null

    /**
     * Runs super first so the entity is configured before focus is announced.
     */
    override fun onEntityConfigured(navigableEntity: SirenLinkLike?, targetEntity: SirenEntity?) {
        super.onEntityConfigured(navigableEntity, targetEntity)
        // When the view has not been created the list is null and no announcement is made.
        recyclerView?.let {
            AccessibilityFocus.announceParentFocus(it)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(ResourceIdsPrimary.profileMainLayout, container, false)
        recyclerView = view.findViewById(ResourceIds.profileMainRecyclerView)
        return view
    }

    override fun getScrollableView(): View? = recyclerView
}
