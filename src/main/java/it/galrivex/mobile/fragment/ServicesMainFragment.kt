/*
 * Registers the servicesMain screen. It inflates the shared services layout and exposes its list
 * as the scrollable view. Each time an entity is configured, it also makes an accessibility
 * announcement.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.databinding.annotation.Navigation
import device.AccessibilityFocus

@Navigation.Factory(value = ["servicesMain"])
class ServicesMainFragment : BaseFragment() {

    private var recyclerView: RecyclerView? = null

    override fun onEntityConfigured(
        navigableEntity: SirenLinkLike?,
        targetEntity: SirenEntity?,
    ) {
        super.onEntityConfigured(navigableEntity, targetEntity)
        // view is null if the entity is configured before the view exists or after it is
        // destroyed. In that case the announcement is skipped.
        view?.also {
            AccessibilityFocus.announceParentFocus(it)
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(ResourceIdsPrimary.navigation_services, container, false).apply {
        // The layout is shared with ServicesDetailsFragment, but only this class looks up and
        // keeps the list.
        recyclerView = findViewById(ResourceIds.recycler_services_main)
    }

    override fun getScrollableView(): View? = recyclerView
}
