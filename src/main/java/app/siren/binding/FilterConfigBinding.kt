/*
 * Binds a filter item in two passes, keyed on a "reconfigured" marker in the parent entity. The
 * first pass looks up the parent's key and value in the SessionStore and writes "reconfigured" and
 * "selected" into the parent's properties. It then marks the view selected or not and binds the
 * matching configuration child. The next bind of the same node takes the second pass, which binds
 * the view's annotations and wraps the host's click listener in FilterClickListener, so the stored
 * flag flips before the host's own handling runs.
 */
package app.siren.binding

import android.view.View
import app.ui.views2.FilterItemView
import app.databinding.BindingHost
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.util.SelectionUtils
import logging.Logger2
import app.session.SessionStore
import app.siren2.BindingException

class FilterConfigBinding(val filtersManager: SessionStore) : SirenViewBinder<View, SirenNode>() {
    override fun configureModel(
        binding: BindingHost,
        model: Any,
        parent: View,
        node: Any,
        properties: Map<*, *>?
    ) {
        bindFilterConfig(binding, model as FilterItemView, parent, node as SirenNode, properties)
    }

    override fun bind(
        binding: BindingHost,
        model: View,
        parent: View?,
        node: SirenNode,
        properties: Map<*, *>?
    ) {
        bindFilterConfig(binding, model as FilterItemView, parent, node, properties)
    }

    fun bindFilterConfig(
        binding: BindingHost,
        model: FilterItemView,
        parent: View?,
        node: SirenNode,
        properties: Map<*, *>?
    ) {
        val entity = node as? SirenEntity
        val parentEntity = entity?.parent as SirenEntity
        // Only applyConfiguration writes the marker, and only when the parent has both "key" and
        // "value". A parent missing either one takes the first branch on every bind and never gets
        // a click listener.
        val entry: Boolean = parentEntity.properties.containsKey("reconfigured")

        // The first pass only applies the stored filter state to the parent entity
        if (!entry) {
            applyConfiguration(model, parent, node, binding)
        } else {
            super.bind(binding, model, parent, node, properties)

            val components = model.viewElements
            if (components != null) {
                components.allAnnotations.forEach { annotation ->
                    if (!annotation.onlineExpression.equals("this", ignoreCase = true)) {
                        binding.bindItem(annotation, parent, node)
                    }
                }
            }

            val originalListener = binding.state.createClickListener(binding, model, node, node.getParent(), emptyMap())
            val filterListener = FilterClickListener(entity!!, filtersManager, originalListener!!)
            setClickListenerIfPresent(model, filterListener)
        }
    }

    fun applyConfiguration(model: FilterItemView, view: View?, node: SirenNode, binding: BindingHost) {
        val parentEntity = node.parent as SirenEntity

        if (parentEntity.properties.containsKey("key") && parentEntity.properties.containsKey("value")) {
            val selected = filtersManager.matches(parentEntity.properties["key"], parentEntity.properties["value"])

            // The marker is written before the reconfiguration binding below, so it stays set even
            // if that binding throws and is only logged.
            parentEntity.properties["reconfigured"] = "true"
            parentEntity.properties["selected"] = selected.toString().lowercase()
            SelectionUtils.storeSelectedState(binding, node, selected)

            model.setSelected(selected)

            // A match in the store gives selected true, so "selected" becomes "true" and the
            // view's annotations are bound against the child named "selectedConfiguration".
            val reference = if (selected) "selectedConfiguration" else "unselectedConfiguration"

            try {
                val components = model.viewElements
                binding.bindAll(components?.allAnnotations, view, parentEntity.getChildByName(reference))
            } catch (ex: BindingException) {
                Logger2.error(ex, "Error while reconfiguring user selection")
            }
        }
    }

    class FilterClickListener(
        val targetEntity: SirenEntity,
        val filtersManager: SessionStore,
        val parentListener: View.OnClickListener
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (v != null) {
                onFilterClicked(targetEntity, v)
            }
        }

        fun onFilterClicked(entity: SirenEntity, view: View) {
            val parentEntity = entity.parent as SirenEntity
            val key = parentEntity.properties["key"]
            val value = parentEntity.properties["value"]
            Logger2.debug("FILTER: group: %s - id: %s", key, value)
            // This toggles the flag: setFlag receives false for a key and value that currently
            // match and true otherwise. Only then is the wrapped listener called, so it sees the
            // new state.
            filtersManager.setFlag(!filtersManager.matches(key, value), key, value)

            parentListener.onClick(view)
        }
    }
}
