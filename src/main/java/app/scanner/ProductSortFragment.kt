/*
 * Shows one shopping list's products in a draggable RecyclerView and sends each reordering and
 * grouping change to the view model. onViewCreated builds the adapter with this fragment as its
 * sort listener, attaches a drag helper, wires the grouping switch and resubmits rows whenever
 * productsData changes. bindEntity supplies the list id and starts the fetch.
 */
package app.scanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.EncryptedPreferencesManager
import grouping.GroupBy
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.fragment.BaseFragment
import it.galrivex.mobile.shoppinglist.fragments.ShoppingListProductSortShoppingListViewModel
import listitem.ShoppingListItem
import res.R
import shoppinglist.adapter.SortableShoppingListAdapter
import shoppinglist.listener.ShoppingListSortListener

/**
 * The sort of one shopping list's products: its products to take, grouped by department or under
 * one group, in the list's order. A product is dragged within its group, and each move sends the
 * list's new order; the box chooses the grouping, which is sent too.
 */
class ProductSortFragment : BaseFragment(), ShoppingListSortListener {

    var recyclerView: View? = null

    private var adapter: SortableShoppingListAdapter? = null

    val viewModel: ShoppingListProductSortShoppingListViewModel by lazy {
        ViewModelProvider(this).get(ShoppingListProductSortShoppingListViewModel::class.java)
    }

    /**
     * recyclerView holds the whole inflated root, not the RecyclerView inside it, and
     * getScrollableView hands out that root.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_shopping_list_product_sort, container, false).also { recyclerView = it }

    override fun getScrollableView(): View? = recyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the list view, setup stops here. The adapter field stays null, so onItemMoved
        // then passes null to applySortedOrder.
        val products = view.findViewById<RecyclerView>(R.id.shopping_list_product_sort_products) ?: return
        val adapter = SortableShoppingListAdapter(viewLifecycleOwner, EncryptedPreferencesManager(view.context), this)
        this.adapter = adapter
        products.layoutManager = LinearLayoutManager(view.context)
        products.adapter = adapter
        ItemTouchHelper(SortableShoppingListAdapter.DragCallback(adapter)).attachToRecyclerView(products)
        view.findViewById<CompoundButton>(R.id.shopping_list_product_sort_by_department)?.apply {
            isChecked = viewModel.groupBy == GroupBy.CATEGORIES
            // The grouping is stored before rows() runs, so the resubmitted rows are read after
            // the switch has taken effect.
            setOnCheckedChangeListener { _, byDepartment ->
                viewModel.setGroupBy(byDepartment)
                adapter.submitList(rows())
            }
        }
        viewModel.productsData.observe(viewLifecycleOwner) { adapter.submitList(rows()) }
    }

    /**
     * Keeps only the ShoppingListItem entries of the view model's items. Any other kind never
     * reaches the adapter.
     */
    private fun rows() = viewModel.getListItems().filterIsInstance<ShoppingListItem>()

    /** The list of the screen: its products are fetched. */
    override fun bindEntity(entity: SirenEntity?) {
        super.bindEntity(entity)
        // A null entity or a missing listId returns before refresh, which leaves the previous id
        // and data in place.
        viewModel.shoppingListId = entity?.properties?.get("listId") ?: return
        viewModel.refresh()
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        viewModel.onItemMoved(fromPosition, toPosition)
        // After the move is recorded, the adapter's current rows, filtered to Product entries, are
        // sent as the new order.
        viewModel.applySortedOrder(adapter?.copyItems()?.filterIsInstance<ShoppingListItem.Product>())
    }
}
