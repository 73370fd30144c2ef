/*
 * Binds a BannerLayout to a Siren node and gives its banner image a minimum height derived from
 * the view width. configureModel and bind both cast their inputs and hand off to bindBanner. The
 * height ratio is resolved by private helpers, from "height" first, then "size", then a default.
 * After the base binding and the height step, each view-element annotation whose expression is not
 * "this" is bound through the host.
 */
package app.siren.binding

import android.view.View
import app.databinding.BindingHost
import app.ui.views2.BannerLayout
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.util.ParseUtils

class BannerHeightFixedBinding : SirenViewBinder<View, SirenNode>() {

    /**
     * The ratio constants: 0.22 is both the no-property default and the per-unit size factor, 0.8
     * is returned for a size of 0, and sizes above 10 are divided by 10.
     */
    companion object {
        private const val DEFAULT_HEIGHT_RATIO = 0.22
        private const val DEFAULT_SIZE_RATIO = 0.22
        private const val DEFAULT_SIZE = 0.8
        private const val MAX_SIZE = 10.0
        private const val MAX_SIZE_RATIO = 1.0
    }

    override fun configureModel(
        dataBindingContext: BindingHost,
        component: Any,
        componentView: View,
        sirenComponent: Any,
        options: Map<*, *>?
    ) {
        bindBanner(dataBindingContext, component as BannerLayout, componentView, sirenComponent as SirenNode, options)
    }

    // Height-to-width ratio taken from "height", else from "size"
    private fun computeBannerHeightRatio(entity: SirenEntity): Double {
        val properties = entity.properties
        val height = properties.get("height")
        val size = properties.get("size")

        // "height" is checked first, so "size" is ignored whenever both properties are present.
        return when {
            height != null -> parseHeightRatio(height)
            size != null -> parseSizeRatio(size)
            else -> DEFAULT_HEIGHT_RATIO
        }
    }

    fun bindBanner(
        dataBindingContext: BindingHost,
        component: BannerLayout,
        componentView: View?,
        sirenComponent: SirenNode,
        options: Map<*, *>?
    ) {
        // The base bind must run before the minimum height and the annotations are applied.
        super.bind(dataBindingContext, component, componentView, sirenComponent, options)
        if (sirenComponent is SirenEntity) {
            val bannerHeightRatio = computeBannerHeightRatio(sirenComponent)
            componentView?.let {
                // Example: a view 720 px wide with "height" = "500" gives 720 × 0.5 = 360. The
                // product is truncated toward zero by toInt.
                val bannerHeight = (it.width * bannerHeightRatio).toInt()
                component.bannerImage.minimumHeight = bannerHeight
            }
        }
        // Annotations whose expression equals "this", ignoring case, are left out; all others are
        // bound against the view and node.
        component.viewElements?.allAnnotations?.forEach { annotation ->
            if (annotation.onlineExpression.equals("this", true).not()) {
                dataBindingContext.bindItem(annotation, componentView, sirenComponent)
            }
        }
    }

    /**
     * The value is divided by 1000, so "250" becomes a ratio of 0.25.
     */
    private fun parseHeightRatio(height: String) = ParseUtils.parseDouble(height, -1.0) / 1000

    /**
     * Traced cases: 0 gives 0.8, 5 gives 1.1, 10 gives 1.0, 15 gives 0.33, and a negative value
     * gives 0.22.
     */
    private fun parseSizeRatio(size: String): Double {
        val sizeNum = ParseUtils.parseDouble(size, -1.0)
        return when {
            sizeNum == 0.0 -> DEFAULT_SIZE
            sizeNum == MAX_SIZE -> MAX_SIZE_RATIO
            sizeNum > MAX_SIZE -> sizeNum * DEFAULT_SIZE_RATIO / MAX_SIZE
            sizeNum > 0 -> sizeNum * DEFAULT_SIZE_RATIO
            else -> DEFAULT_SIZE_RATIO
        }
    }

    override fun bind(
        dataBindingContext: BindingHost,
        component: View,
        componentView: View,
        sirenComponent: SirenNode,
        options: Map<*, *>?
    ) {

        bindBanner(dataBindingContext, component as BannerLayout, componentView, sirenComponent, options)
    }
}
