/*
 * Rebuilds an ItemHeaderContainer's child views from the embedded entities of the bound Siren
 * entity. After the base bind, the container is emptied and each embedded entity is handled in
 * list order. For each one the host creates a field, the field builds a view from the host context
 * and an empty parameter map, and the view is added to the container. swapItems is then called
 * with the child view, the container, the entity and the entity's parent.
 */
package app.siren.binding

import android.view.View
import app.databinding.BindingHost
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.ui.widget.toolbar.ItemHeaderContainer

class HeaderContainerBinding : SirenViewBinder<View, SirenNode>() {

    override fun configureModel(
        ctx: BindingHost,
        component: Any,
        id: View?,
        sirenObj: Any,
        model: Map<*, *>?,
    ) {
        bindEmbeddedEntities(ctx, component as ItemHeaderContainer, id, sirenObj as SirenNode, model)
    }

    override fun bind(
        ctx: BindingHost,
        component: View,
        id: View?,
        sirenObj: SirenNode,
        model: Map<*, *>?,
    ) {
        bindEmbeddedEntities(ctx, component as ItemHeaderContainer, id, sirenObj, model)
    }

    fun bindEmbeddedEntities(
        ctx: BindingHost,
        view: ItemHeaderContainer,
        id: View?,
        sirenObj: SirenNode,
        model: Map<*, *>?,
    ) {
        super.bind(ctx, view, id, sirenObj, model)

        // This is a hard cast, so the node must be a SirenEntity; any other node type throws
        // ClassCastException here.
        val entity = sirenObj as SirenEntity
        // When embeddedEntities is null the old children stay, because removeAllViews runs only
        // inside this block; an empty list clears the container and adds nothing.
        entity.embeddedEntities?.let { embeddedEntities ->
            // Converti gli embedded entities in viste figlie
            view.removeAllViews()
            embeddedEntities.forEach { embedded ->
                val embeddedEntity = embedded
                // An entity for which createField returns null is skipped, and no view is added
                // for it.
                val childElement = ctx.createField(null, embeddedEntity)
                if (childElement != null) {
                    val childView = childElement.create(
                        ctx.context,
                        emptyMap<String, Any>(),
                    ) as View
                    view.addView(childView)
                    ctx.swapItems(
                        childView,
                        view,
                        embeddedEntity,
                        embeddedEntity.parent,
                    )
                }
            }
        }
    }
}
