/*
 * Rebuilds the card's container on every bind. It clears the container, then creates a view for
 * each embedded entity of the node through the host's createField and create. Each view is added
 * to the container and bound by swapItems, with that entity as data and the node as its parent.
 */
package app.siren.binding

import android.view.View
import app.databinding.BindingHost
import app.siren2.BindingException
import app.ui.views2.CardContainerView
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode

/** binds embedded entities within an Entity:
 *  clears the container and adds a view for each embedded entity
 */
class EmbeddedContainerBinding : SirenViewBinder<CardContainerView, SirenNode>() {

    @Throws(BindingException::class)
    override fun bind(
        dataBindingContext: BindingHost,
        component: CardContainerView,
        view: View?,
        sirenObject: SirenNode,
        map: Map<*, *>?
    ) {
        super.bind(dataBindingContext, component, view, sirenObject, map)

        try {
            // Clearing first stops a rebind from stacking a second set of child views on the old
            // ones.
            component.container.removeAllViews()
            (sirenObject as? SirenEntity)?.embeddedEntities?.forEach { nextEntity ->
                val viewField = dataBindingContext.createField(null, nextEntity)
                // An entity for which createField returns null gets no view and is skipped
                // silently.
                viewField?.let {
                    // The cast throws if create returns something that is not a View.
                    val field = viewField.create(dataBindingContext.context, emptyMap<String, Any>()) as View
                    component.container.addView(field)
                    dataBindingContext.swapItems(field, component.container, nextEntity, sirenObject)
                }
            }
        } catch (x: BindingException) {
            throw x
        }
    }

}
