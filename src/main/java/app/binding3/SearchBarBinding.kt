/*
 * Binds a SearchBarComponent so that its button clears the active search. configureModel and bind
 * cast their arguments and delegate to bindSearch. bindSearch runs the base binding, builds a
 * listener, stores it in buttonListener and attaches it to the button. On click, the path runs
 * from the host's top fragment to the first child of that fragment's bottom container, and that
 * child is reset.
 */
package app.binding3

import android.view.View
import app.databinding.BindingHost
import app.siren2.BindingException
import app.ui.views.SearchBarComponent
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.fragment.GenericSearchFragment
import it.galrivex.mobile.ui.searchBar.ItemSearch

class SearchBarBinding : SirenViewBinder<View, SirenNode>() {

    /**
     * Unset until bindSearch runs, and reading it earlier throws. Each bind replaces it with a
     * listener that captures that call's host.
     */
    lateinit var buttonListener: View.OnClickListener

    @Throws(BindingException::class)
    public override fun configureModel(
        dataBindingContext: BindingHost,
        component: Any,
        parentView: View?,
        dataObject: Any?,
        pageContext: Map<*, *>?
    ) {
        bindSearch(
            dataBindingContext,
            component as SearchBarComponent,
            parentView,
            dataObject as SirenNode,
            pageContext
        )
    }

    @Throws(BindingException::class)
    fun bindSearch(
        dataBindingContext: BindingHost,
        component: SearchBarComponent,
        parentView: View?,
        dataObject: SirenNode,
        pageContext: Map<*, *>?
    ) {
        super.bind(dataBindingContext, component, parentView, dataObject, pageContext)
        buttonListener = View.OnClickListener { viewClicked ->
                clearSearch(
                    dataBindingContext,
                    viewClicked
                )
        }

        component.button.setOnClickListener(buttonListener)
    }

    @Throws(BindingException::class)
    override fun bind(
        dataBindingContext: BindingHost,
        component: View,
        parentView: View?,
        dataObject: SirenNode,
        pageContext: Map<*, *>?
    ) {
        bindSearch(
            dataBindingContext,
            component as SearchBarComponent,
            parentView,
            dataObject,
            pageContext
        )
    }

    private companion object {
        private fun clearSearch(dataBindingContext: BindingHost, viewClicked: View?) {
            // Each step is a safe call or safe cast, so nothing happens unless the top fragment is
            // a GenericSearchFragment whose bottom container's first child is an ItemSearch.
            val topFragment = dataBindingContext.context?.topFragment
            val genericFragment = (topFragment as? GenericSearchFragment)
            val oneitem = (genericFragment?.getBottomContainer()?.getChildAt(0) as? ItemSearch)
            oneitem?.resetSearch()
        }
    }
}
