/*
 * Binds an image scaled to fit centered in its view. After the base image binding, the click
 * listener is replaced: a tap runs the click action built from the node's parent, then asks the
 * top fragment, if it listens, to flip the selection of the grandparent entity.
 */
package app.binding2

import android.view.View
import android.widget.ImageView
import app.databinding.BindingHost
import it.galrivex.mobile.commonassets.databinding.binding.SirenImageBinding
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils
import it.galrivex.mobile.commonassets.model.SirenNode

class ParentSelectionImageBinding : SirenImageBinding(ImageView.ScaleType.FIT_CENTER) {
    override fun bindObject(context: BindingHost, component: ImageView, rootView: View, sirenObject: SirenNode, map: Map<String, *>) {
        super.bindObject(context, component, rootView, sirenObject, map)
        val clickListener =
            context.getState().wrap(context, component, sirenObject, sirenObject.getParent(), LinkedHashMap(), null)
        component.setOnClickListener {
            clickListener.onClick(component)
            notifyParentSelection(context, sirenObject)
        }
    }

    private fun notifyParentSelection(context: BindingHost, sirenObject: SirenNode) {
        val entity = sirenObject.getParent()?.getParent() as SirenEntity
        when (val fragment = context.getContext().topFragment) {
            is ParentSelectionListener -> {
                // The new value is the inverse of the entity's current selection, so a selected
                // entity is reported as false.
                val isSelected = SirenNavigationUtils.isSelected(entity)
                fragment.onParentSelected(entity, !isSelected)
            }
        }
    }

    interface ParentSelectionListener {
        fun onParentSelected(sirenEntity: SirenEntity?, newValue: Boolean)
    }
}
