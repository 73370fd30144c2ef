/*
 * Registers the "catalogMain" screen, which inflates a layout holding one RecyclerView and returns
 * that list as the scrollable view. createContentView has to run before getScrollableView returns
 * anything other than null. Each time an entity is configured, the base handling runs first and
 * then focus is announced on the current view.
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
import res.R

@Navigation.Factory(value=["catalogMain"])
class CatalogMainFragment : BaseFragment() {

    var recyclerView: RecyclerView?  = null

    override fun onEntityConfigured(navigableEntity: SirenLinkLike?, targetEntity: SirenEntity?) {
        super.onEntityConfigured(navigableEntity, targetEntity)
        // The view is null before createContentView has run, and in that case the announcement is
        // skipped without error.
        view?.let { currentView ->
            AccessibilityFocus.announceParentFocus(currentView)
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.catalog_main_fragment, container, false)
        // The lookup happens once per inflation, so the field always points at the list of the
        // most recently created view.
        recyclerView = view.findViewById(R.id.catalogMainRecyclerView)
        return view
    }

    override fun getScrollableView(): View? {
        return recyclerView
    }

}
