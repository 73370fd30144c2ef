/*
 * Shows a bottom-sheet dialog of picker options with its own layout. After the base binding runs,
 * it removes the dismiss-filter and custom-handler wrappers tied to FilterItemView views. The base
 * class builds the dialog, which is then cast to BottomSheetDialog, sized to its content, tagged
 * on the root view and passed through configureDialog.
 */
package it.galrivex.mobile.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.BindingHost
import app.res.R
import app.siren.actions.DismissFilter
import app.handlers.SirenCustomHandler
import app.ui.views2.FilterItemView
import com.google.android.material.bottomsheet.BottomSheetDialog
import it.galrivex.mobile.commonassets.util.EntityPredicate
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(value = ["bottomSheetPickerOptions"], isDialog = true)
class BottomSheetPickerOptionsFragment : BaseBottomSheetFragment() {

    override fun bindDataContext(dataBindingContext: BindingHost, view: View?) {
        super.bindDataContext(dataBindingContext, view)

        dataBindingContext.state.run {
            // Both removals use the same predicate, so only wrappers matching FilterItemView views are
            // dropped. This runs after the base binding has set up the state.
            val predicate = EntityPredicate { view, _ -> view is FilterItemView }
            removeWrapper(DismissFilter(predicate))
            removeWrapper(SirenCustomHandler(predicate))
        }
    }

    /**
     * The base dialog must be a BottomSheetDialog or the cast throws ClassCastException; the
     * caller gets whatever configureDialog returns for it.
     */
    override fun createDialog(): Dialog =
        (super.createDialog() as BottomSheetDialog).apply {
            // With fit-to-contents on, the expanded sheet takes the height of its content.
            this.behavior.isFitToContents = true
            // Stores the dialog on the root view under navigation_dialog, so it can be looked up
            // from that view by this key.
            rootView.setTag(R.id.navigation_dialog, this)
        }.let {
            configureDialog(it)
        }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bottom_sheet_picker_options, container, false)
}
