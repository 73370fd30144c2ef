/*
 * Bottom sheet dialog that inflates the pin layout, keeps its list and supplies its own theme id.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.commonassets.StringIds
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(
	value = ["fidelityOroPin"],
	isDialog = true,
	parentDatabindingEnabled = true
)
class FidelityOroPinDialogFragment : BaseBottomSheetFragment() {

	/**
	 * Public and lateinit: reading it before createContentView throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var list: RecyclerView

	override fun createContentView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		return inflater.inflate(ResourceIdsPrimary.fragment_fidelity_oro_pin, container, false).apply {
			list = findViewById(ResourceIds.fidelity_oro_pin_list)
		}
	}

	/**
	 * Returns the value held in StringIds.fidelity_oro_pin_theme as the dialog theme, in place of
	 * whatever the base class returns.
	 */
	override fun getTheme(): Int {
		return StringIds.fidelity_oro_pin_theme
	}

}
