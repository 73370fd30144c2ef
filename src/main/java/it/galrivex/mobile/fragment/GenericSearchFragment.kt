/*
 * Shows search results that arrive through a callback rather than from this fragment's own load.
 * onCreate builds the callback. onStart registers it with the host activity under "searchResults",
 * and onStop removes it, so it listens only while the fragment is started. For each delivered
 * entity, the child named "list" (or the whole entity if there is none) is swapped into the
 * results list view by the data binding context.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIdsPrimary
import app.res.ResourceIds
import it.galrivex.mobile.commonassets.databinding.binding.StubSirenCallback
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLink
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.databinding.annotation.Navigation
import logging.Logger

@Navigation.Factory(value = ["genericSearch"],
        catchAllConfigurations = false,
        strategy = "BYPASS_CACHE")
class GenericSearchFragment : ToolbarFragment() {
    /**
     * Returned as the scrollable view, and used by bindEntityView as the view that swapItems
     * fills.
     */
    private var resultsList: RecyclerView? = null
    private var component: StubSirenCallback? = null

    private fun bindEntityView(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        // An entity without a "list" child is bound as a whole.
        val resultList: SirenNode = targetEntity.getChildByName("list") ?: targetEntity

        // Logs the first rel only for a SirenLink with at least one rel; other links are bound
        // without logging.
        if (sourceLink is SirenLink && sourceLink.rel.size > 0) {
            Logger.debug("ZZ- link rel: %s", sourceLink.rel[0])
        }

        with(dataBindingContext) {
            // The cast needs the results list to exist and to have a parent when results arrive.
            swapItems(scrollableView, scrollableView?.parent as View, resultList,
                    resultList.parent)
        }
    }

    override fun onStart() {
        super.onStart()
        // Skips registration when no host activity is attached; the component is null only before
        // onCreate.
        if (hostActivity != null && component != null) {
            hostActivity?.addSubscription("searchResults", null, component)
        }
    }

    override fun onStop() {
        super.onStop()
        if (hostActivity != null && component != null) {
            hostActivity?.removeSubscription("searchResults", null, component)
        }
    }

    override fun createContentView(inflater: LayoutInflater,
                                   parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView: View = inflater.inflate(ResourceIdsPrimary.search_fragment, parent, false)

        resultsList = contentView.findViewById(ResourceIds.search_results_list)

        return contentView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built once per fragment instance, so onStart and onStop register and remove the same
        // object.
        component = object : StubSirenCallback(true) {
            override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
                @Suppress("SpellCheckingInspection")
                Logger.debug("ZZ- Component.onConfiguration: %s",
                        targetEntity.classType.firstOrNull())
                bindEntityView(sourceLink, targetEntity)
            }
        }
    }

    override fun getScrollableView(): View? = resultsList

    companion object
}
