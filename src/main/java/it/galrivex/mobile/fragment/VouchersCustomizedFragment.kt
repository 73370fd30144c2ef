/*
 * Inflates the customized vouchers layout and keeps its list, which getScrollableView returns to
 * the base fragment.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(
	value = ["vouchersCustomized"],
	catchAllConfigurations = true
)
class VouchersCustomizedFragment : BaseFragment() {

	private var list: RecyclerView? = null

	override fun createContentView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		return inflater.inflate(ResourceIdsPrimary.fragment_vouchers_customized, container, false).apply {
			list = findViewById(ResourceIds.vouchers_customized_list)
		}
	}

	/**
	 * Returns null if createContentView has not yet stored the list.
	 */
	override fun getScrollableView(): View? {
		return list
	}

}
