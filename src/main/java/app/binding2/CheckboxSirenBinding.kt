/*
 * Binds a siren node onto a CustomCheckbox. It seeds the host's cache with one entry per entity
 * property, attaches a CheckboxObserver to each key, and then binds the remaining annotations. The
 * entry points cast their arguments and call bindCheckbox, which runs the base binding first.
 */
package app.binding2

import app.databinding.BindingHost
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.ui.widget.toolbar.CustomCheckbox
import android.view.View
import observer.CheckboxObserver

class CheckboxSirenBinding : SirenViewBinder<View, SirenNode>() {

    override fun configureModel(
        binding: BindingHost,
        node: Any,
        view: View,
        component: Any,
        properties: Map<*, *>?,
    ) {
        bindCheckbox(
            binding,
            node as CustomCheckbox,
            view,
            component as SirenNode,
            properties
        )
    }

    fun bindCheckbox(
        binding: BindingHost,
        node: CustomCheckbox,
        view: View,
        component: SirenNode,
        properties: Map<*, *>?,
    ) {
        super.bind(binding, node, view, component, properties)
        if (component is SirenEntity) {
            // A key gets "false" when the entity's nodeName is "unselectedConfiguration" and
            // "true" otherwise. Only "checkBoxRequired" keeps its own value. For example,
            // properties {agree, checkBoxRequired=yes} under "unselectedConfiguration" give
            // agree="false" and checkBoxRequired="yes". Nodes that are not entities skip this
            // step.
            for ((key, value) in component.properties) {
                if (component.nodeName == "unselectedConfiguration") {
                    binding.cache[key] = "false"
                } else {
                    binding.cache[key] = "true"
                }
                if (key == "checkBoxRequired") {
                    binding.cache[key] = value
                }
                // The observer is registered after the value is written, once per key on each
                // bind.
                binding.cache.addListener(key, CheckboxObserver(node))
            }
        }
        val widgetProperties = node.viewElements
        if (widgetProperties != null) {
            // Annotations whose expression is "this", in any letter case, are not bound.
            widgetProperties.allAnnotations.forEach {
                if (!it.onlineExpression.equals("this", ignoreCase = true)) {
                    binding.bindItem(it, view, component)
                }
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
        bindCheckbox(
            viewBinder,
            viewToSwap as CustomCheckbox,
            itemHolderViewGroup,
            sirenObject,
            sirenObjectProperties
        )
    }
}
