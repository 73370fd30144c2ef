/*
 * Shows the notifications layout and, as a switch listener, drops cached binding data whenever a
 * switch is turned off.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.commonassets.databinding.binding.SirenSwitchBinding
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(
	value = ["fidatyOroNotifications"],
	parentDatabindingEnabled = true,
	catchAllConfigurations = true
)
class FidatyOroNotificationsFragment : BaseFragment(), SirenSwitchBinding.FragmentSwitchListener {

	/**
	 * Set in createContentView; reading it through getScrollableView before that throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var list: RecyclerView

	override fun getScrollableView(): View {
		return list
	}

	/**
	 * Only the off transition acts: the parent context's cache is invalidated first, then this
	 * fragment's own. Turning a switch on leaves both caches untouched.
	 */
	override fun onSwitchChanged(source: Button?, isChecked: Boolean) {
		if (isChecked.not()) {
			dataBindingContext.parent.cache.invalidate()
			dataBindingContext.cache.invalidate()
		}
	}

	override fun createContentView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		return inflater.inflate(ResourceIdsPrimary.fragment_fidaty_oro_notifications, container, false).apply {
			list = findViewById(ResourceIds.fidaty_oro_notifications_list)
		}
	}

}
