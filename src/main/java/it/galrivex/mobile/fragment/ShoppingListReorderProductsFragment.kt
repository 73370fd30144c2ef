package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingSet
import it.galrivex.mobile.databinding.annotation.Navigation
import app.res.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import tabbar.TabBarItemConfig

@Navigation.Factory(value = ["shoppingListReorderProducts"], parentDatabindingEnabled = true)
class ShoppingListReorderProductsFragment : BaseFragment() {

    private var recyclerView: RecyclerView? = null

    /**
     * Null until createContentView has run.
     */
    override fun getScrollableView(): View? {
        return recyclerView
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(ResourceIdsPrimary.fragment_shopping_list_reorder_products, container, false)
        recyclerView = view.findViewById(ResourceIds.reorder_products_recycler_view)
        return view
    }

    /**
     * Attaches a TabBarItemConfig, using list_spacing for all three spacing arguments, to
     * reorder_products_recycler_view. That id must match the one looked up in createContentView.
     */
    class ReorderProductsBinder : BindingSet() {
        init {
            createItem(TabBarItemConfig(false, true, null, DimenIds.list_spacing, DimenIds.list_spacing, DimenIds.list_spacing))
                .setViewId(ResourceIds.reorder_products_recycler_view)
        }
    }
}
