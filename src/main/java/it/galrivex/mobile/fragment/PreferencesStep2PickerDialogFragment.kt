/*
 * Bottom sheet picker that, once the base class has bound the data context, asks the binding state
 * to remove two wrappers built around a predicate that accepts title views only.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingHost
import app.siren.actions.DismissFilter
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.handlers.SirenCustomHandler
import app.ui.views.TitleView
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.util.EntityPredicate
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(
	value = ["preferencesStep2Picker"],
	isDialog = true,
	parentDatabindingEnabled = true
)
class PreferencesStep2PickerDialogFragment : BaseBottomSheetFragment() {

	lateinit var list: RecyclerView

	override fun bindDataContext(dataBindingContext: BindingHost, view: View?, ) {
		super.bindDataContext(dataBindingContext, view)

		// Matches only title views
		val filterStatePredicate = EntityPredicate { view, node ->
			isMatchingView(view, node)
		}
		// Both wrappers are built from the same predicate. Whether removeWrapper finds a match
		// depends on how the state compares these new objects with the wrappers it already holds.
		with (dataBindingContext.state) {
			removeWrapper(DismissFilter(filterStatePredicate))
			removeWrapper(SirenCustomHandler(filterStatePredicate))
		}
	}

	override fun createContentView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		return inflater.inflate(ResourceIdsPrimary.fragment_preferences_step2_picker, container, false).apply {
			list = findViewById(ResourceIds.preferences_step2_picker_list)
		}
	}

	/**
	 * True only for TitleView instances. The node is ignored, and a null view gives false.
	 */
	private fun isMatchingView(view: View?, node: SirenNode?): Boolean {
		return view is TitleView
	}

}
