/*
 * Shows a bottom-sheet dialog with its own theme, holding a list of product actions. When the data
 * context is bound, it reads the binding host's state and builds an EntityPredicate that accepts
 * every item view and node. The list is looked up at inflation.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingHost
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.util.EntityPredicate
import it.galrivex.mobile.databinding.annotation.Navigation
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.commonassets.StringIds

@Navigation.Factory("shoppingListProductActions", isDialog = true, parentDatabindingEnabled = true)
class ShoppingListProductActionsFragment : BaseBottomSheetFragment() {
    /**
     * Nullable and only set in createContentView, so it stays null until the layout is inflated.
     */
    private var recyclerView: RecyclerView? = null

    override fun bindDataContext(dataBindingContext: BindingHost, view: View?) {
        super.bindDataContext(dataBindingContext, view)

        dataBindingContext.state
        // The predicate delegates to alwaysTrue, so it matches every item view and node pair.
        val predicate = EntityPredicate { itemView, node -> alwaysTrue(itemView, node) }
    }

    /**
     * Returns true for any arguments without inspecting them.
     */
    private fun alwaysTrue(view: View, node: SirenNode): Boolean {
        return true
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(ResourceIdsPrimary.fragmentShoppingListProductActions, container, false)
        recyclerView = view.findViewById(ResourceIds.productActionsList)
        return view
    }

    override fun getTheme() = StringIds.productActionsDialogTheme
}
