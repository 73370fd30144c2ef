/*
 * Preferences step 5 screen: inflates a list, exposes it as the scrollable view, and after each
 * entity configuration asks AccessibilityFocus to announce focus for the list's parent.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import device.AccessibilityFocus
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(
	value = ["preferencesStep5"],
	parentDatabindingEnabled = true
)
class PreferencesStep5Fragment : BaseFragment() {

	private var list: RecyclerView? = null

	/**
	 * Runs super first, so the announcement follows the base class's handling of the entity. If
	 * the layout has not been inflated yet, list is null and the call is skipped.
	 */
	override fun onEntityConfigured(navigableEntity: SirenLinkLike?, targetEntity: SirenEntity?) {
		super.onEntityConfigured(navigableEntity, targetEntity)
		list?.let(AccessibilityFocus::announceParentFocus)
	}

	override fun createContentView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		return inflater.inflate(ResourceIdsPrimary.fragment_preferences_step5, container, false).apply {
			list = findViewById(ResourceIds.preferences_step5_list)
		}
	}

	/**
	 * Null until createContentView has stored the list.
	 */
	override fun getScrollableView(): View? {
		return list
	}

}
