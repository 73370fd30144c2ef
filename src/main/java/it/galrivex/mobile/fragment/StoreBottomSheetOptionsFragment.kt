/*
 * Shows store options as a draggable bottom-sheet list under the "storeBottomSheetOptions" key,
 * styled with BottomSheetDialogTheme and using the parent's data binding. The dialog is saved as a
 * tag on the fragment's view, so code that holds the view can reach the dialog.
 */
package it.galrivex.mobile.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import res.R
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(
    value = ["storeBottomSheetOptions"],
    isDialog = true,
    parentDatabindingEnabled = true
)
class StoreBottomSheetOptionsFragment: BaseBottomSheetFragment() {

    /**
     * Assigned in createContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView

    override fun createDialog(): Dialog {
        val bottomSheetDialog = super.createDialog() as BottomSheetDialog
        bottomSheetDialog.behavior.isDraggable = true
        // The tag key is a resource id, as setTag(int, Object) demands; requireView() throws if no
        // view exists yet.
        requireView().setTag(R.string.bottom_sheet_dialog, bottomSheetDialog)
        return configureDialog(bottomSheetDialog)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_store_bottom_sheet_options, container, false)

        recyclerView = view.findViewById<RecyclerView>(R.id.store_bottom_sheet_options_list)

        return view
    }

    override fun getTheme() = R.style.BottomSheetDialogTheme

}
