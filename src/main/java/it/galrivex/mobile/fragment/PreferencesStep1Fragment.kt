/*
 * Shows the "preferencesStep1" list with the parent's data binding. After the base class has
 * configured an entity, the list is passed to AccessibilityFocus.announceChildFocus.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import device.AccessibilityFocus
import res.R
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(
    value = ["preferencesStep1"],
    parentDatabindingEnabled = true
)
class PreferencesStep1Fragment : BaseFragment() {

    /**
     * Filled by createContentView and null before that; both getScrollableView and
     * onEntityConfigured accept the null.
     */
    var recyclerView: RecyclerView? = null
        private set

    override fun onEntityConfigured(navigableEntity: SirenLinkLike?, targetEntity: SirenEntity?) {
        super.onEntityConfigured(navigableEntity, targetEntity)
        // Skipped when onEntityConfigured runs before the view exists.
        recyclerView?.let {
            AccessibilityFocus.announceChildFocus(it)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_preferences_step1, container, false)
        recyclerView = view.findViewById(R.id.preferences_step1_list)
        return view
    }

    override fun getScrollableView(): View? = recyclerView

}
