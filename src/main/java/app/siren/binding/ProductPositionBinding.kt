/*
 * Binds a product card by finding the child named productPositionContainer in the Siren node,
 * building a view for it through the binding host, and making that view the sole child of the
 * card's container at full width and wrap-content height. bind and configureModel both cast their
 * arguments and go through bindProductPositionContainer, which runs the base binder's bind first.
 */
package app.siren.binding

import android.view.View
import android.view.ViewGroup
import app.databinding.BindingHost
import app.ui.views2.ProductCardLayout
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode

class ProductPositionBinding : SirenViewBinder<View, SirenNode>() {

    fun bindProductPositionContainer(dataBindingContext: BindingHost, component: ProductCardLayout, view : View?, sirenObject: SirenNode, data: Map<*,*>?) {
        super.bind(dataBindingContext, component, view, sirenObject, data)

        val sirenEntity = sirenObject as? SirenEntity
        sirenEntity?.embeddedEntities
        val containerEntity = sirenObject.getChildByName("productPositionContainer")

        // When the node has no child by that name, field stays null and the container keeps
        // whatever views it already had.
        val field = containerEntity?.let { dataBindingContext.createField(null, it) }

        // Clearing the container first means binding the same card again leaves one child instead
        // of stacking a new view on each bind.
        field?.let { field ->
            component.productPositionContainer.removeAllViews()
            // The view is created with an empty data map, so it gets none of the data passed to
            // this bind.
            val view = field.create(dataBindingContext.context, emptyMap<String, Any>()) as View
            component.productPositionContainer.addView(view, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))

            dataBindingContext.swapItems(view, component, containerEntity, sirenObject)
        }

    }

    override fun bind(bindingContext: BindingHost, target: View, view: View?, sirenObject: SirenNode, data: Map<*, *>?) {
        bindProductPositionContainer(bindingContext, target as ProductCardLayout, view, sirenObject, data)
    }

    override fun configureModel(bindingContext: BindingHost, target: Any, view: View?, item: Any, data: Map<*, *>?) {
        bindProductPositionContainer(bindingContext, target as ProductCardLayout, view, item as SirenNode, data)
    }
}
