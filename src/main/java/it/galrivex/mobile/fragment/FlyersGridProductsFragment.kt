package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import flyers.StoreListController
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.databinding.annotation.Navigation
import javax.inject.Inject
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.session.SessionExpiryListener
import app.session.SessionStore

@Navigation.Factory(value = ["flyersGridProducts"], catchAllConfigurations = true, parentDatabindingEnabled = true)
class FlyersGridProductsFragment : HiltBaseFragmentOne(), SessionExpiryListener {
    var recyclerView: RecyclerView? = null
    var productsAdapter: StoreListController? = null

    @Inject
    lateinit var filtersManager: SessionStore

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(ResourceIdsPrimary.fragment_flyers_grid_products, container, false)
        recyclerView = view.findViewById(ResourceIds.flyers_grid_products_list)
        return view
    }

    override val scrollableView: View?
        get() = recyclerView

    override fun isSameEntity(sirenObject: SirenNode): Boolean {
        // Until onViewCreated creates the controller, every node counts as a different entity.
        // After that, the controller gets the node before the base comparison.
        productsAdapter ?: return false
        productsAdapter?.update(sirenObject)
        return super.isSameEntity(sirenObject)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Filters are cleared on each creation, so a new products screen starts unfiltered.
        filtersManager.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created once the view exists. Before that, the refresh calls in openLink and onExpired
        // are skipped by the safe call.
        productsAdapter = StoreListController(dataBindingContext, spathExecutor, filtersManager)
    }

    override fun openLink(event: String?) {
        super.openLink(event)
        productsAdapter?.refresh()
    }

    /**
     * Re-enables the store before refreshing, so the reload runs against the enabled state.
     */
    override fun onExpired() {
        filtersManager.setEnabled(true)
        productsAdapter?.refresh()
    }
}
