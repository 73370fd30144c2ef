/*
 * Shows the "shoppingListActions" bottom-sheet dialog with the parent's data binding and the
 * BottomSheetDialogTheme style; its list view is kept in recyclerView.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingHost
import res.R
import it.galrivex.mobile.commonassets.util.EntityPredicate
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(
    value = ["shoppingListActions"],
    isDialog = true,
    parentDatabindingEnabled = true
)
class ShoppingListActionsFragment: BaseBottomSheetFragment() {

    /**
     * Null until createContentView runs, so callers must handle null before the view exists.
     */
    var recyclerView: RecyclerView? = null
        private set

    override fun bindDataContext(dataBindingContext: BindingHost, view: View?) {
        super.bindDataContext(dataBindingContext, view)

        dataBindingContext.state.apply {
            val acceptAllItems = EntityPredicate { _, _ -> true }
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_shopping_list_actions, container, false)
        recyclerView = view.findViewById(R.id.shopping_list_actions_list)
        return view
    }

    /**
     * The style that DialogFragment uses when it builds this sheet's dialog.
     */
    override fun getTheme() = R.style.BottomSheetDialogTheme

}
