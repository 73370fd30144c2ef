package it.galrivex.mobile.shoppinglist.fragments

import android.app.AlertDialog
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.galrivex.mobile.appuni.util.ShoppinglistEvent
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.fragment.BaseFragment
import it.galrivex.mobile.shoppinglist.model.requests.ProductTakenRequestDTO
import it.galrivex.mobile.shoppinglist.model.requests.UpdateProductDTO
import listitem.ShoppingListItem.Header
import listitem.ShoppingListItem.Product
import res.R
import shoppinglist.adapter.ShoppingListAdapter
import shoppinglist.listener.ShoppingListClickListener
import shoppinglist.touch.ProductTouchCallback

/**
 * The products of one shopping list, as rows under the screen's widgets. A sync push for the list on
 * screen fetches its products again. A product's box, or a swipe of its row, marks it taken or not;
 * its delete button removes it from the list; a long press edits it: its quantity, saved in the list.
 */
open class ShoppingListProductListFragment : BaseFragment(), ShoppingListClickListener {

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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val products = view.findViewById<RecyclerView>(R.id.shopping_list_product_list_products) ?: return
        val adapter = ShoppingListAdapter(viewLifecycleOwner, this)
        products.layoutManager = LinearLayoutManager(view.context)
        products.adapter = adapter
        ItemTouchHelper(ProductTouchCallback(adapter)).attachToRecyclerView(products)
        viewModel.rows.observe(viewLifecycleOwner) { adapter.submitList(it) }
    }

    /** The list of the screen: the operations queued while offline are sent first, then its products are fetched. */
    override fun bindEntity(entity: SirenEntity?) {
        super.bindEntity(entity)
        viewModel.shoppingListId = entity?.properties?.get("listId") ?: return
        viewModel.syncOfflineOperationsRequest()
        viewModel.fetchProductsRequest()
    }

    fun onShoppingListSynced(event: ShoppinglistEvent) {
        if (event.listId == viewModel.shoppingListId) {
            viewModel.fetchProductsRequest()
        }
    }

    override fun onProductToggle(item: Product) {
        viewModel.productTakenRequest(viewModel.shoppingListId ?: return, item.productId, ProductTakenRequestDTO(!item.isChecked))
    }

    override fun onProductDelete(item: Product) {
        viewModel.deleteProductRequest(viewModel.shoppingListId ?: return, item.productId)
    }

    override fun onCategoryClick(item: Header) {}

    override fun onProductClick(item: Product) {}

    override fun onProductLongClick(item: Product) {
        val quantity = EditText(context).apply { inputType = InputType.TYPE_CLASS_NUMBER; setText(item.quantity) }
        AlertDialog.Builder(context).setTitle(item.productName).setView(quantity)
            .setPositiveButton("Salva") { _, _ ->
                val listId = viewModel.shoppingListId ?: return@setPositiveButton
                viewModel.productUpdateRequest(listId, item.productId, UpdateProductDTO(quantity.text.toString(), item.productName, item.productImage, item.category))
            }
            .setNegativeButton("Annulla", null).show()
    }
}
