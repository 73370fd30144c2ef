/*
 * Sizes a compact banner from its Siren entity and binds its view elements. Both entry points,
 * configureModel and bind, cast their arguments and pass them to bindBanner. That method runs the
 * base binding first. It then sets the banner image's minimum height to the view width times a
 * ratio, and finally binds every annotation whose expression is not "this". The ratio comes from
 * the entity's "height" property, else from its "size" property, else from a fixed default.
 */
package app.siren.binding

import android.view.View
import app.databinding.BindingHost
import app.ui.views2.CompactBannerLayout
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.util.ParseUtils

class BannerHeightBinding : SirenViewBinder<View, SirenNode>() {

    /**
     * DEFAULT_HEIGHT_RATIO is used when neither property is set. DEFAULT_SIZE_RATIO scales a
     * positive size and is also the fallback for a negative one. DEFAULT_SIZE answers a size of
     * exactly 0, and MAX_SIZE is the size above which the result is divided back down.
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
        bindBanner(dataBindingContext, component as CompactBannerLayout, componentView, sirenComponent as SirenNode, options)
    }

    // Height-to-width ratio taken from "height", else from "size"
    fun computeBannerHeightRatio(entity: SirenEntity): Double {
        val properties = entity.properties
        val height = properties.get("height")
        val size = properties.get("size")

        // A present "height" wins even when "size" is also set.
        return when {
            height != null -> parseHeightRatio(height)
            size != null -> parseSizeRatio(size)
            else -> DEFAULT_HEIGHT_RATIO
        }
    }

    fun bindBanner(
        dataBindingContext: BindingHost,
        component: CompactBannerLayout,
        componentView: View?,
        sirenComponent: SirenNode,
        options: Map<*, *>?
    ) {
        super.bind(dataBindingContext, component, componentView, sirenComponent, options)
        // A node that is not an entity, or a null view, skips the height step but still has its
        // annotations bound.
        if (sirenComponent is SirenEntity) {
            val bannerHeightRatio = computeBannerHeightRatio(sirenComponent)
            componentView?.let {
                // Example: a width of 1000 px and a ratio of 0.22 give a minimum height of 220. A
                // view not yet laid out has width 0, so the minimum becomes 0.
                val bannerHeight = (it.width * bannerHeightRatio).toInt()
                component.bannerImage.minimumHeight = bannerHeight
            }
        }
        component.viewElements?.allAnnotations?.forEach { annotation ->
            if (annotation.onlineExpression.equals("this", true).not()) {
                dataBindingContext.bindItem(annotation, componentView, sirenComponent)
            }
        }
    }

    /**
     * Height is read in thousandths of the width, so "220" gives 0.22.
     */
    fun parseHeightRatio(height: String) = ParseUtils.parseDouble(height, -1.0) / 1000

    /**
     * The exact-10 check must come before the greater-than test. Examples: 0 gives 0.8, 3 gives 3
     * × 0.22 = 0.66, 10 gives 1.0, 20 gives 20 × 0.22 / 10 = 0.44, and any negative value gives
     * 0.22.
     */
    fun parseSizeRatio(size: String): Double {
        val sizeNum = ParseUtils.parseDouble(size, -1.0)
        return when {
            sizeNum == 0.0 -> DEFAULT_SIZE
            sizeNum == MAX_SIZE -> MAX_SIZE_RATIO
            sizeNum > MAX_SIZE -> sizeNum * DEFAULT_SIZE_RATIO / MAX_SIZE
            sizeNum > 0 -> sizeNum * DEFAULT_SIZE_RATIO
            else -> DEFAULT_SIZE_RATIO
        }
    }

    /**
     * The cast throws if the framework passes a view that is not a CompactBannerLayout.
     */
    override fun bind(
        dataBindingContext: BindingHost,
        component: View,
        componentView: View,
        sirenComponent: SirenNode,
        options: Map<*, *>?
    ) {

        bindBanner(dataBindingContext, component as CompactBannerLayout, componentView, sirenComponent, options)
    }
}
