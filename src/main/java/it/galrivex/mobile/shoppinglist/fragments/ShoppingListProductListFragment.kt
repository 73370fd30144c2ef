package it.galrivex.mobile.shoppinglist.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import it.galrivex.mobile.appuni.util.ShoppinglistEvent
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.fragment.BaseFragment
import res.R

/**
 * The products of one shopping list. A sync push for the list on screen fetches its products again.
 */
open class ShoppingListProductListFragment : BaseFragment() {

    var recyclerView: View? = null

    val viewModel: ShoppingListProductListShoppingListViewModel by lazy {
        ViewModelProvider(this).get(ShoppingListProductListShoppingListViewModel::class.java)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_shopping_list_product_list, container, false)
        recyclerView = view
        return view
    }

    override fun getScrollableView(): View? = recyclerView

    /** The list of the screen: the operations queued while offline are sent first, then its products are fetched. */
    override fun bindEntity(entity: SirenEntity?) {
        super.bindEntity(entity)
        viewModel.shoppingListId = entity?.properties?.get("listId") as String? ?: return
        viewModel.syncOfflineOperationsRequest()
        viewModel.fetchProductsRequest()
    }

    fun onShoppingListSynced(event: ShoppinglistEvent) {
        if (event.listId == viewModel.shoppingListId) {
            viewModel.fetchProductsRequest()
        }
    }
}
