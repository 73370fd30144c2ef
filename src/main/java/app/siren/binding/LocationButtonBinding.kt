/*
 * Wires the location button of a search header. On a store search screen a tap either requests the
 * device location or shows the fragment's location popup. A granted location is appended as
 * latitude and longitude query parameters to the first link of the node's "buttonPlain" child.
 * That link is then navigated to with the cache bypassed and the foreground navigation tag, and a
 * null location navigates to the link unchanged. The header's other annotations are bound through
 * the host during the same bind.
 */
package app.siren.binding

import android.content.Context
import android.location.Location
import android.view.View
import app.ui.views2.SearchHeaderView
import app.databinding.BindingHost
import device.LocationUtils
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLink
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest
import it.galrivex.mobile.fragment.StoreSearchFragment
import logging.Logger2

class LocationButtonBinding() : SirenViewBinder<View, SirenNode>() {
    override fun configureModel(
        binding: BindingHost,
        model: Any,
        parent: View,
        node: Any,
        properties: Map<*, *>?
    ) {
        bindLocationButton(binding, model as SearchHeaderView, parent, node as SirenNode, properties)
    }

    override fun bind(
        binding: BindingHost,
        model: View,
        parent: View?,
        node: SirenNode,
        properties: Map<*, *>?
    ) {
        bindLocationButton(binding, model as SearchHeaderView, parent, node, properties)
    }

    fun bindLocationButton(
        binding: BindingHost,
        model: SearchHeaderView,
        parent: View?,
        node: SirenNode,
        properties: Map<*, *>?
    ) {
        super.bind(binding, model, parent, node, properties)
        val components = model.viewElements
        if (components != null) {
            // Annotations whose online expression is "this", in any case, are skipped. Every other
            // one is bound against the node with the given parent.
            components.allAnnotations.forEach { annotation ->
                if (!annotation.onlineExpression.equals("this", ignoreCase = true)) {
                    binding.bindItem(annotation, parent, node)
                }
            }
        }

        model.locationButton.setOnClickListener { v: View ->
            onLocationButtonClick(parent, binding, node, v)
        }
    }

    companion object {
        private fun onLocationButtonClick(
            parent: View?,
            binding: BindingHost,
            node: SirenNode,
            view: View
        ) {
            Logger2.debug("location button clicked")
            // Without a parent view or its context the tap only logs, since the context is needed
            // for the permission check below.
            if (parent == null) return

            val ctx: Context? = parent.context
            if (ctx == null) return

            val currentFragment = binding.context.topFragment
            // On any other top fragment the tap does nothing beyond the log line.
            if (currentFragment is StoreSearchFragment) {
                if (LocationUtils.canRequestLocation(ctx)) {
                    currentFragment.requestLocation(
                        { location -> onLocationGranted(node, binding, location) },
                        { onLocationDenied() }
                    )
                } else {
                    currentFragment.showLocationPopup()
                }
            }
        }

        private fun onLocationGranted(node: SirenNode, binding: BindingHost, location: Location?) {
            Logger2.tag("LOCATION")
                .debug("Location granted -> lat: ${location?.latitude} , lon: ${location?.longitude}")

            val continueButton = node.getChildByName("buttonPlain")
            // Without a "buttonPlain" child no request is built and nothing is navigated.
            if (continueButton != null) {
                val entity = continueButton as SirenEntity
                val link: SirenLink? = entity.links?.get(0)

                val request = if (location != null) {
                    val lat = location.latitude
                    val lon = location.longitude
                    // Coordinates appended by an earlier grant are dropped before new ones are added.
                    val href = link?.href?.replace(Regex("[?&]latitude=[^&]*&longitude=[^&]*$"), "")

                    if (link != null && href != null && href.contains("?")) {
                        // The new href is written into the link object itself, which is the
                        // instance passed to setNode below, so any later read of this link sees
                        // the appended coordinates.
                        link.href = "$href&latitude=$lat&longitude=$lon"
                    } else if (link != null) {
                        link.href = "$href?latitude=$lat&longitude=$lon"
                    }

                    // If the first build returns null, an identical request is built again. Every
                    // branch skips the cache and tags the request as a foreground navigation.
                    SimpleNavigationRequest.Builder.create()
                        .setNode(link)
                        .setCacheStrategy(SirenLinkLike.CachePolicy.BYPASS_CACHE)
                        .setTag(binding.context.foregroundNavigationTag)
                        .build() ?: SimpleNavigationRequest.Builder.create()
                        .setNode(link)
                        .setCacheStrategy(SirenLinkLike.CachePolicy.BYPASS_CACHE)
                        .setTag(binding.context.foregroundNavigationTag)
                        .build()
                } else {
                    // Nessuna location: navigo comunque senza modifiche
                    SimpleNavigationRequest.Builder.create()
                        .setNode(link)
                        .setCacheStrategy(SirenLinkLike.CachePolicy.BYPASS_CACHE)
                        .setTag(binding.context.foregroundNavigationTag)
                        .build()
                }

                binding.context.sirenNavigator.navigate(request)
            }
        }

        private fun onLocationDenied() {
            // A denial is only logged and no navigation follows.
            Logger2.tag("LOCATION").debug("Location not granted")
        }
    }
}
