/*
 * Shows store details as a draggable bottom sheet under the "storeBottomSheetDetails" key, with
 * the parent's data binding. The dialog is stored as a tag on the fragment's view before
 * configureDialog finishes it.
 */
package it.galrivex.mobile.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import res.R
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(
    value = ["storeBottomSheetDetails"],
    isDialog = true,
    parentDatabindingEnabled = true
)
class StoreBottomSheetDetailsFragment: BaseBottomSheetFragment() {

    override fun createDialog(): Dialog {
        val bottomSheetDialog = super.createDialog() as BottomSheetDialog
        bottomSheetDialog.behavior.isDraggable = true
        // requireView() throws IllegalStateException unless the fragment's view already exists
        // when the dialog is created.
        requireView().setTag(R.string.bottom_sheet_dialog, bottomSheetDialog)
        return configureDialog(bottomSheetDialog)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View =
        inflater.inflate(R.layout.fragment_store_bottom_sheet_details, container, false)

}
