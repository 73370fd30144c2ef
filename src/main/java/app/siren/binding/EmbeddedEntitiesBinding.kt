/*
 * Fills a horizontal container with one child view per embedded entity of the bound node, and
 * hides the container when there are none. For each entity the host supplies a factory. The
 * created view is added and then bound through the host, with the nested entity as its node and
 * the bound node as its parent.
 */
package app.siren.binding

import android.view.View
import app.databinding.BindingHost
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import app.ui.views.HorizontalContainerLayout

class EmbeddedEntitiesBinding() : SirenViewBinder<View, SirenNode>() {
    override fun configureModel(
        binding: BindingHost,
        model: Any,
        parent: View,
        node: Any,
        properties: Map<*, *>?
    ) {
        bindEmbeddedEntities(binding, model as HorizontalContainerLayout, parent, node as SirenNode, properties)
    }

    override fun bind(
        binding: BindingHost,
        model: View,
        parent: View?,
        node: SirenNode,
        properties: Map<*, *>?
    ) {
        bindEmbeddedEntities(binding, model as HorizontalContainerLayout, parent, node, properties)
    }

    fun bindEmbeddedEntities(
        binding: BindingHost,
        model: HorizontalContainerLayout,
        parent: View?,
        node: SirenNode,
        properties: Map<*, *>?
    ) {
        super.bind(binding, model, parent, node, properties)
        val entity = node as? SirenEntity
        val entities = entity?.embeddedEntities

        // Clearing first keeps repeated binds from stacking duplicate children.
        model.removeAllViews()

        if (entities == null || entities.isEmpty()) {
            model.visibility = View.GONE
        } else {
            for (nestedEntity in entities) {
                val factory = binding.createField(null, nestedEntity)

                if (factory != null) {
                    val view = factory.create(binding.context, emptyMap<String, Any>()) as View?

                    if (view != null) {
                        model.addView(view)

                        binding.swapItems(view, model, nestedEntity, node)

                        // The container is shown as soon as one child is added. If no factory or
                        // view is produced for any entity, the container keeps whatever visibility
                        // it had before.
                        model.setVisibility(View.VISIBLE)
                    }
                }
            }
        }
    }
}
