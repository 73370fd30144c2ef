/*
 * Inflates the main layout and hands its root ConstraintLayout, not a list, to the base fragment
 * as the scrollable view; the class is tagged with the BYPASS_CACHE strategy.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(
	value = ["fidelityOroMain"],
	catchAllConfigurations = true,
	strategy = "BYPASS_CACHE",
)
class FidelityOroMainFragment : BaseFragment()  {

	private var root: ConstraintLayout? = null

	override fun createContentView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		return inflater.inflate(ResourceIdsPrimary.fragment_fidelity_oro_main, container, false).apply {
			root = findViewById(ResourceIds.fidelity_oro_main_root)
		}
	}

	/**
	 * Null until createContentView stores the root found in the inflated layout.
	 */
	override fun getScrollableView(): View? {
		return root
	}

}
