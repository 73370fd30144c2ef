/*
 * Presents a list as a draggable bottom-sheet dialog, opened under the "bottomSheetList"
 * navigation key with the parent's data binding. Binding first runs the base setup, then removes
 * two wrappers from the binding state, both built on one view-type predicate. Dialog creation
 * makes the sheet draggable, tags the root view with the dialog and hands it to configureDialog.
 */
package it.galrivex.mobile.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.databinding.BindingHost
import res.R
import app.ui.views2.PlaceholderImageCard
import app.ui.views2.PromoHeaderView
import app.siren.actions.DismissFilter
import app.handlers.SirenCustomHandler
import it.galrivex.mobile.commonassets.util.EntityPredicate
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(
    value = ["bottomSheetList"],
    isDialog = true,
    parentDatabindingEnabled = true
)
class BottomSheetListFragment : BaseBottomSheetFragment() {

    override fun bindDataContext(dataBindingContext: BindingHost, view: View?) {
        super.bindDataContext(dataBindingContext, view)
        dataBindingContext.state.apply {
            // Matches by view type alone and ignores the second argument: PlaceholderImageCard and
            // PromoHeaderView pass, and any other view fails.
            val listItemFilter = EntityPredicate { v, _ -> v is PlaceholderImageCard || v is PromoHeaderView }
            removeWrapper(DismissFilter(listItemFilter))
            removeWrapper(SirenCustomHandler(listItemFilter))
        }
    }

    override fun createDialog(): Dialog {
        // The cast throws ClassCastException if the base class returns any other Dialog type.
        val bottomSheetDialog = super.createDialog() as BottomSheetDialog
        bottomSheetDialog.behavior.isDraggable = true
        // The content view is made before the dialog (onCreateDialog), the fragment's view only
        // later; the key is a resource id, as View.setTag(int, Object) requires.
        rootView.setTag(R.string.bottom_sheet_dialog, bottomSheetDialog)
        return configureDialog(bottomSheetDialog)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View =
        inflater.inflate(R.layout.fragment_bottom_sheet_list, container, false)
}
