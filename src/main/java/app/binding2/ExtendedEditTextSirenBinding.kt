/*
 * Binds a siren entity onto an ItemExtendedEditText. It binds the text input through the host and
 * sets up a character counter when the entity enables one. The maximum length is stored in a field
 * so that applyAccessibility can describe the counter later. That field belongs to this binder
 * instance and holds the value from the most recent bind whose counterEnabled was "true".
 */
package app.binding2

import app.databinding.BindingHost
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.ui.ItemExtendedEditText
import android.view.View
import logging.Logger2

class ExtendedEditTextSirenBinding : SirenViewBinder<View, SirenNode>() {

    // maxLength value used for the counter description
    private var counterMaxLength: Int? = null

    override fun configureModel(
        binding: BindingHost,
        node: Any,
        view: View,
        component: Any,
        properties: Map<*, *>?,
    ) {
        bindExtendedEditText(
            binding,
            node as ItemExtendedEditText,
            view,
            component as SirenNode,
            properties
        )
    }

    fun bindExtendedEditText(
        binding: BindingHost,
        node: ItemExtendedEditText,
        view: View,
        component: SirenNode,
        properties: Map<*, *>?,
    ) {
        super.bind(binding, node, view, component, properties)

        Logger2.tag("DO_BIND")
            .log("Bindend ItemExtendedEditTextSirenDatabinding")
        binding.swapItems(node.textInputLayout, node, component, component.parent)

        // The component must be a SirenEntity, or this cast throws.
        val sirenObject = component as SirenEntity
        val counterEnabled = sirenObject.properties["counterEnabled"]

        // Only the exact string "true" enables the counter. With maxLength "150",
        // setupCounter(150) is called. With a missing or non-numeric maxLength, the field becomes
        // null and no counter is set up.
        if ("true" == counterEnabled) {
            counterMaxLength = sirenObject.properties["maxLength"]?.toIntOrNull()

            counterMaxLength?.let {
                node.setupCounter(it)
            }
        }
    }

    override fun bind(
        viewBinder: BindingHost,
        viewToSwap: View,
        itemHolderViewGroup: View,
        sirenObject: SirenNode,
        sirenObjectProperties: Map<*, *>?,
    ) {
        bindExtendedEditText(
            viewBinder,
            viewToSwap as ItemExtendedEditText,
            itemHolderViewGroup,
            sirenObject,
            sirenObjectProperties
        )
    }

    override fun applyAccessibility(
        entity: SirenEntity,
        view: View?,
    ) {
        super.applyAccessibility(entity, view)
        // The cast accepts null, and then setCounterDescription changes nothing.
        setCounterDescription(entity, view as ItemExtendedEditText?)
    }

    fun setCounterDescription(
        entity: SirenEntity,
        view: ItemExtendedEditText?,
    ) {
        // The whole view is removed from the accessibility tree. The counter's description holds
        // the count at the time of this call, for example "Caratteri inseriti 12 su 150".
        view?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        view?.counterTxt?.contentDescription =
            "Caratteri inseriti ${view?.getCurrentCharacterCount()} su $counterMaxLength"
    }
}
