/*
 * Binds a siren node onto a BarcodeCardLayout. It fills the card's inner container with a view
 * built from the first entry of the "container" child entity. It then shows or hides the barcode
 * area, depending on whether a "barcodeImage" entity is found. All three entry points cast their
 * arguments and call bindContainer, which runs the base group binding first. The host creates the
 * child view in three steps: createField returns a factory, the factory builds the view, and
 * swapItems binds that view to its entity.
 */
package app.binding2

import app.databinding.BindingHost
import app.ui.views.BarcodeCardLayout
import it.galrivex.mobile.commonassets.databinding.binding.ViewGroupBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import android.view.View
import android.view.ViewGroup

class ContainerSirenBinding : ViewGroupBinder() {

    override fun configureModel(binding: BindingHost,
                                node: Any,
                                view: View,
                                component: Any,
                                properties: Map<*, *>?
    ) {
        bindContainer(binding,
                      node as BarcodeCardLayout,
                      view,
                      component as SirenNode,
                      properties)
    }

    override fun bindGroupElements(binding: BindingHost,
                                   group: ViewGroup,
                                   view: View,
                                   component: SirenNode,
                                   properties: Map<*, *>?
    ) {
        bindContainer(binding,
                      group as BarcodeCardLayout,
                      view,
                      component,
                      properties)
    }

    override fun bind(viewBinder: BindingHost,
                            viewToSwap: View,
                            itemHolderViewGroup: View,
                            sirenObject: SirenNode,
                            sirenObjectProperties: Map<*, *>?
    ) {
        bindContainer(viewBinder,
                      viewToSwap as BarcodeCardLayout,
                      itemHolderViewGroup,
                      sirenObject,
                      sirenObjectProperties)
    }

    companion object {
        private const val CONTAINER_SIREN_ENTITY = "container"
        private const val BARCODE_IMAGE_SIREN_ENTITY = "barcodeImage"
    }

    fun bindContainer(binding: BindingHost,
                      node: BarcodeCardLayout,
                      view: View,
                      component: SirenNode,
                      properties: Map<*, *>?
    ) {
        super.bindGroupElements(
            binding, node,
            view,
            component, properties
        )

        // If the child is missing or is not a SirenEntity, this yields null and the container step
        // is skipped.
        val containerEntity = component.getChildByName(CONTAINER_SIREN_ENTITY) as? SirenEntity

        containerEntity?.let {
            // return@let leaves only this block, so the barcode step below still runs. When there
            // is nothing to show, the container keeps its old children and the card's visibility
            // is unchanged.
            if (it.embeddedEntities.isNullOrEmpty()) return@let

            node.invalidate()
            node.container.removeAllViews()

            // Only the first embedded entity is rendered. With three entries, the other two are
            // ignored.
            val entitySiren = containerEntity.embeddedEntities.first()
            val factory = binding.createField(
                null,
                entitySiren,
            )
            // The view is created with an empty property map, and the cast throws if the result is
            // not a View.
            val childView = factory.create(
                binding.context,
                emptyMap<Any, Any>(),
            ) as View

            node.container.addView(
                childView,
            )

            // The view is bound only after it is added to the container, and the container entity
            // is passed as its parent.
            binding.swapItems(childView, node.container, entitySiren, containerEntity)

            node.visibility = View.VISIBLE
        }

        // The barcode entity is found by path expression, not by direct child name. A non-null
        // result of another type makes the cast throw.
        val barcodeEntity = binding.context.spathExecuter.evaluate(
            component,
            BARCODE_IMAGE_SIREN_ENTITY,
        ) as SirenEntity?

        if (barcodeEntity != null) {
            node.barcodeContainer.visibility = View.VISIBLE
        } else {
            node.barcodeContainer.visibility = View.GONE
        }
    }
}
