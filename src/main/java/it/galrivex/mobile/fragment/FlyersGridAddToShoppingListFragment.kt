/*
 * Shows a bottom-sheet dialog whose body is a layout holding one RecyclerView. createDialog builds
 * a BottomSheetDialog that fits its contents, gives it a peek height taken from the screen height,
 * tags the sheet's root view with the dialog and passes it through configureDialog.
 * createContentView inflates the layout and keeps the list in recyclerView. The nested binding set
 * ties a list-item binding to the same view id that createContentView looks up.
 */
package it.galrivex.mobile.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.databinding.BindingSet
import it.galrivex.mobile.commonassets.util.DimensionUtils
import it.galrivex.mobile.databinding.annotation.Navigation
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.res.ResourceIdsTertiary
import navigation.tabbar.ViewElementsOptions as RecyclerItemBinding

@Navigation.Factory(value = ["flyersGridAddToShoppingList"], isDialog = true, parentDatabindingEnabled = true)
class FlyersGridAddToShoppingListFragment : BaseBottomSheetFragment() {

    /**
     * Set only in createContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView

    /**
     * The sheet's list, bound by view id; its layout hides the scrollbar.
     */
    class ShoppingListBottomSheetConfig : BindingSet() {
        init {
            createItem(RecyclerItemBinding())
                    .setViewId(ResourceIds.flyersGridRecyclerView)
        }
    }

    override fun createDialog(): Dialog {
        return configureDialog(BottomSheetDialog(requireContext(), theme).apply {
            behavior.isFitToContents = true
            // The peek height is the screen height times the ratio, truncated by toInt: a 2000 px
            // screen with a ratio of 0.45 gives 900 px.
            behavior.peekHeight = (DimensionUtils.getScreenHeight(this@FlyersGridAddToShoppingListFragment.context) * getPeekHeightRatio()).toInt()
            // Storing the dialog as a tag lets code holding only the root view get the dialog back
            // through getTag with the same key.
            rootView.setTag(ResourceIdsTertiary.sheet_dialog, this)
        })
    }

    override fun getPeekView(): View? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(ResourceIdsPrimary.flyersGridAddToShoppingListLayout, container, false)
        recyclerView = view.findViewById(ResourceIds.flyersGridRecyclerView)
        return view
    }

}
