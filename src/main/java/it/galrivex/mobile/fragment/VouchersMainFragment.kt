/*
 * Vouchers main screen: inflates a list and returns it as the scrollable view. After each entity
 * configuration it announces focus for the parent of the fragment's whole root view, not the list.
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

@Navigation.Factory("vouchersMain")
class VouchersMainFragment : BaseFragment() {

	private var list: RecyclerView? = null

	/**
	 * Runs after super has handled the entity. When view is null, as before the view is created or
	 * after it is destroyed, no announcement is made.
	 */
	override fun onEntityConfigured(navigableEntity: SirenLinkLike?, targetEntity: SirenEntity?) {
		super.onEntityConfigured(navigableEntity, targetEntity)
		view?.let(AccessibilityFocus::announceParentFocus)
	}

	override fun createContentView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		return inflater.inflate(ResourceIdsPrimary.fragment_vouchers_main, container, false).apply {
			list = findViewById(ResourceIds.vouchers_main_list)
		}
	}

	override fun getScrollableView(): View? {
		return list
	}

}
