/*
 * Second preferences step, a full-screen list whose recycler view is handed to the base class for
 * scrolling. It binds the current entity again after each link it opens, and it announces
 * accessibility focus once an entity is configured.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.R
import device.AccessibilityFocus
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(value = ["preferencesStep2"], parentDatabindingEnabled = true, catchAllConfigurations = true)
class PreferencesStep2Fragment : BaseFragment() {

    /**
     * Null until createContentView runs, so every use here goes through a null check.
     */
    var recyclerView: RecyclerView? = null

    override fun openLink(event: String?) {
        super.openLink(event)
        // Binds entity again after the base link handling, so the list shows the entity as it is
        // at that point.
        bindEntity(entity)
    }

    override fun onEntityConfigured(navigableEntity: SirenLinkLike?, targetEntity: SirenEntity?) {
        super.onEntityConfigured(navigableEntity, targetEntity)
        // Skipped when the view has not been created yet.
        recyclerView?.let { rv ->
            AccessibilityFocus.announceParentFocus(rv)
        }
    }

    override fun getScrollableView(): View? = recyclerView

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_preferences_step2, container, false).apply {
            recyclerView = findViewById(R.id.recycler_view_c1)
        }
}
