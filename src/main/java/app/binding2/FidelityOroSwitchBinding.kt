/*
 * Binds the two-tab fidelity switch item. It first runs the base binding and the per-element
 * bindings, then installs a click listener on each side item. On click, a listener builds a
 * non-persistent navigation request from a tab's link and passes it to the context's siren
 * navigator under the foreground navigation tag. Both casts are unchecked, and the SirenEntity
 * cast only runs when a tab is clicked, so a wrong node type fails at click time rather than at
 * bind time.
 */
package app.binding2

import android.view.View
import app.databinding.BindingHost
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest
import it.galrivex.mobile.ui.ItemFidelityOroSwitchItem

/**
 * Binds the two tabs of the fidelity switch: a click on a tab navigates to the first link
 * of the matching "tab1" / "tab2" child entity.
 */
class FidelityOroSwitchBinding : SirenViewBinder<View, SirenNode>() {
    override fun bind(dataBindingContext: BindingHost, component: View, view: View?, sirenObject: SirenNode, data: Map<*, *>?) {
        bindSwitchItem(dataBindingContext, component as ItemFidelityOroSwitchItem, view, sirenObject, data)
    }

    fun bindSwitchItem(dataBindingContext: BindingHost, component: ItemFidelityOroSwitchItem, view: View?,
                       sirenObject: SirenNode, data: Map<*, *>?) {
        super.bind(dataBindingContext, component, view, sirenObject, data)

        val viewElements = component.viewElements
        if (null != viewElements) {
            for (vea in viewElements.allAnnotations) {
                // elements bound to "this" are skipped
                if (!vea.onlineExpression.equals("this", true)) {
                    dataBindingContext.bindItem(vea, view, sirenObject)
                }
            }
        }

        // With a null leftItem no listener is set. The lambda captures sirenObject and
        // dataBindingContext, so a click uses the node from this bind until a later bind replaces
        // the listener.
        component.leftItem?.setOnClickListener {
            (sirenObject as SirenEntity).let {
                it.getChildByName("tab1")?.let { node ->
                    if (node is SirenEntity && !node.links.isNullOrEmpty()) {
                        node.links.orEmpty().first().apply {
                            SimpleNavigationRequest.Builder.create()
                                .setNode(this)
                                .setCacheStrategy(SirenNavigationUtils.parseCacheStrategy(this, SirenLinkLike.CachePolicy.BYPASS_CACHE))
                                .setTag(dataBindingContext.context.foregroundNavigationTag)
                                .setParameters(emptyMap<String, String>())
                                .setPersistent(false)
                                .setSkipCache(false)
                                .build()
                                .run { dataBindingContext.context.sirenNavigator.navigate(this) }
                        }
                    }
                }
            }
        }
        // Same flow as the left item, reading the "tab2" child instead.
        component.rightItem?.setOnClickListener {
            (sirenObject as SirenEntity).let {
                it.getChildByName("tab2")?.let { node ->
                    if (node is SirenEntity && !node.links.isNullOrEmpty()) {
                        node.links.orEmpty().first().apply {
                            SimpleNavigationRequest.Builder.create()
                                .setNode(this)
                                .setCacheStrategy(SirenNavigationUtils.parseCacheStrategy(this, SirenLinkLike.CachePolicy.BYPASS_CACHE))
                                .setTag(dataBindingContext.context.foregroundNavigationTag)
                                .setParameters(emptyMap<String, String>())
                                .setPersistent(false)
                                .setSkipCache(false)
                                .build()
                                .run { dataBindingContext.context.sirenNavigator.navigate(this) }
                        }
                    }
                }
            }
        }
    }
}
