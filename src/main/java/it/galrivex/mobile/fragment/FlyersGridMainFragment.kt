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

@Navigation.Factory(value = ["flyersGridMain"], strategy = "BYPASS_CACHE", catchAllConfigurations = true)
class FlyersGridMainFragment : BaseFragment() {
    var recyclerView: RecyclerView? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(ResourceIdsPrimary.fragment_flyers_grid_main, container, false)
        recyclerView = view.findViewById(ResourceIds.flyers_grid_main_list)
        return view
    }

    /**
     * Hands the list to the base fragment as its scrolling view. This is null until
     * createContentView has run.
     */
    override val scrollableView: View?
        get() = recyclerView

    override fun onEntityConfigured(navigableEntity: SirenLinkLike?, targetEntity: SirenEntity?) {
        super.onEntityConfigured(navigableEntity, targetEntity)
        // Runs after the base class has bound the entity, so the announcement covers the
        // configured content. It is skipped if the view is already gone.
        view?.let { AccessibilityFocus.announceParentFocus(it) }
    }
}
