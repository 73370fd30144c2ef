/*
 * Shows catalog rewards by swapping Siren content into a RecyclerView. onCreate builds a
 * StubSirenCallback whose loadEntity forwards to showEntity. showLoading subscribes that callback
 * on the host activity under "genericList", and hideLoading removes it, so the callback is
 * registered only between those two calls. showEntity picks the node to show and swaps it in
 * through the data binding context.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.galrivex.mobile.commonassets.databinding.binding.StubSirenCallback
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLink
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.databinding.annotation.Navigation
import logging.Logger2.log
import res.R

/**
 * the catalog controller holds all available rewards gathered via siren
 */

@Navigation.Factory(value = ["catalogRewards"], catchAllConfigurations = false)
class CatalogRewardsFragment : BaseFragment() {

    /**
     * Created in onCreate; while it is null, showLoading and hideLoading skip the subscription.
     */
    var component: StubSirenCallback? = null

    companion object {
    }

    /**
     * Needs the content view inflated and attached, because the recycler view's parent is cast to
     * a non-null View. The swap gets the chosen node together with that node's own parent.
     */
    private fun showEntity(sourceLink: SirenLinkLike?, se: SirenEntity) {
        // Shows the "list" child when present, otherwise the entity itself
        var toShow: SirenNode = se
        val lToShow = se.getChildByName("list")
        if (lToShow != null) {
            toShow = lToShow
        }

        // Logs only for a concrete SirenLink, and only its first rel when the rel list is
        // non-empty.
        if (sourceLink is SirenLink) {
            if (sourceLink.rel.size > 0) {
                log("ZZ- link rel: %s", sourceLink.rel.get(0))
            }
        }

        dataBindingContext.swapItems(
            scrollableView,
            scrollableView?.parent as View,
            toShow, toShow.parent
        )
    }

    override fun showLoading() {
        super.showLoading()

        if (getHostActivity() == null)
            return

        if (component == null)
            return

        val activity = getHostActivity() ?: return
        // Registers with a null second argument; hideLoading removes it with the same key, null
        // and callback instance.
        component?.let { activity.addSubscription("genericList", null, it) }
    }

    override fun hideLoading() {
        super.hideLoading()

        if (getHostActivity() == null)
            return

        if (component == null)
            return

        val activity = getHostActivity() ?: return
        component?.let { activity.removeSubscription("genericList", null, it) }
    }

    var recyclerView: RecyclerView? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val pv = inflater.inflate(R.layout.f_catalog_rewards, container, false)
        recyclerView = pv.findViewById(R.id.rewards_list)
        return pv
    }

    override fun getScrollableView(): View? {
        return recyclerView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback's loadEntity logs the entity's first class type before showing it, so each
        // entity it receives is read as having at least one.
        component = object : StubSirenCallback(true) {
            override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
                log("ZZ- Component.onConfiguration: %s", targetEntity.classType.get(0))

                showEntity(sourceLink, targetEntity)
            }
        }
    }
}
