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
import navigation.tabbar.RecyclerItemBinding

@Navigation.Factory(value = ["flyersGridAddToShoppingList"], isDialog = true, parentDatabindingEnabled = true)
class FlyersGridAddToShoppingListFragment : BaseBottomSheetFragment() {

    /**
     * Reading this before createContentView throws, since it is lateinit.
     */
    lateinit var recyclerView: RecyclerView

    /**
     * The sheet's list keeps space when empty and hides its scrollbar, bound by view id.
     */
    class ShoppingListBottomSheetConfig : BindingSet() {
        init {
            createItem(RecyclerItemBinding(
                    emptyListSpaceEnabled = true,
                    hideScrollbar = true
            ))
                    .setViewId(ResourceIds.flyersGridRecyclerView)
        }
    }

    override fun createDialog(): Dialog {
        // The base dialog styling is applied to a bottom sheet built with this fragment's theme.
        return applyDialogStyle(BottomSheetDialog(requireContext(), theme).apply {
            behavior.J0(true)
            behavior.R0(DimensionUtils.peekHeight(this@FlyersGridAddToShoppingListFragment.context))
            // The dialog is stored as a tag on its root view under sheet_dialog, so code holding
            // only the view can reach it.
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
