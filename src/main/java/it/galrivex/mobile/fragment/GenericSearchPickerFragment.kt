/*
 * Shows a search picker list whose rows are swapped each time the binding context delivers an
 * entity on its "list" key. bindDataContext removes two filter wrappers from the binding state, a
 * dismiss filter and an action filter, both keyed on one predicate that matches entities whose
 * class contains "dismiss". showLoading creates and registers a ListBinding. hideLoading then
 * unregisters it. The ListBinding captures the RecyclerView that exists when showLoading runs, so
 * createContentView must already have set it for any swap to happen.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BindingHost
import app.siren.actions.ActionFilter
import app.siren.actions.DismissFilter
import it.galrivex.mobile.commonassets.databinding.binding.StubSirenCallback
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.util.EntityPredicate
import it.galrivex.mobile.databinding.annotation.Navigation
import res.R

@Navigation.Factory(
    catchAllConfigurations = true,
    value = ["genericSearchPicker"],
    parentDatabindingEnabled = true, strategy = "BYPASS_CACHE"
)
class GenericSearchPickerFragment : BaseFragment() {

    var recyclerView: RecyclerView?  = null
    var listBinding: ListBinding? = null

    override fun bindDataContext(dataBindingContext: BindingHost, view: View?) {
        super.bindDataContext(dataBindingContext, view)

        // Predicato vero per le entità di classe "dismiss"
        EntityPredicate { _: View?, node: SirenNode? -> (node as SirenEntity).classType.contains("dismiss") }.let { predicate ->
            dataBindingContext.state.let{ state -> state.removeWrapper(DismissFilter(predicate))
            // The ActionFilter is built with the same predicate object as the DismissFilter, so
            // both removals target only entities of class "dismiss".
            state.removeWrapper(ActionFilter(predicate)) }
        }
    }

    /**
     * A new ListBinding is built here from the current recyclerView and listens to "list" while the
     * screen is resumed (showLoading subscribes, hideLoading unsubscribes); hideLoading removes this
     * same instance. listBinding stays null until showLoading has run.
     */
    override fun showLoading() {
        super.showLoading()
        // recyclerView is read at this moment, so a view inflated after this call is not seen by
        // this binding.
        listBinding = ListBinding(dataBindingContext, recyclerView)
        dataBindingContext.addListener("list", null, listBinding)
    }

    override fun hideLoading() {
        super.hideLoading()
        dataBindingContext.removeListener("list", null, listBinding)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_generic_search_picker, container, false)
        recyclerView = view.findViewById(R.id.genericSearchPickerRecyclerView)
        return view
    }

    /**
     * Serves as the "list" listener. Its false argument goes to the StubSirenCallback constructor
     * unchanged. When recyclerView is left at its null default, loadEntity does nothing.
     */
    class ListBinding(val dataBindingContext: BindingHost, val recyclerView: RecyclerView? = null) : StubSirenCallback(false) {
        override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
            // refresh degli item in lista
            recyclerView?.let {
                // The list's parent is cast to View, so the RecyclerView is expected to be
                // attached when an entity arrives. The swap uses targetEntity together with its
                // own parent.
                dataBindingContext.swapItems(it, it.parent as View, targetEntity, targetEntity.parent)
            }
        }
    }


}
