/*
 * Binds a switch to a filter flag in the SessionStore. Each bind checks the switch when the
 * entity's key and value match in the store and writes that state back to the store. It then
 * replaces the click handling with a listener that runs the host's listener and afterwards stores
 * the switch's checked state. Every binding entry point, including the inherited text and switch
 * ones, is routed to the same method, which casts the model to SwitchMaterial.
 */
package app.siren.binding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.switchmaterial.SwitchMaterial
import app.databinding.BindingHost
import it.galrivex.mobile.commonassets.databinding.binding.SirenSwitchBinding
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import app.session.SessionStore

class FilterSwitchBinding(val filtersManager: SessionStore) :
    SirenSwitchBinding() {
    override fun configureModel(
        binding: BindingHost,
        model: Any,
        parent: View,
        node: Any,
        properties: Map<*, *>?
    ) {
        bindFilterSwitch(binding, model as SwitchMaterial, parent, node as SirenNode, properties)
    }

    fun bindFilterSwitch(
        binding: BindingHost,
        model: SwitchMaterial,
        parent: View?,
        node: SirenNode,
        properties: Map<*, *>?
    ) {
        super.bindSwitch(binding, model, parent, node, properties)
        val entity = node as? SirenEntity
        val properties = entity?.properties

        val key = properties?.get("key")
        val value = properties?.get("value")

        model.isChecked = filtersManager.matches(key, value)

        // When the node is not a SirenEntity, key and value are null and the switch is checked
        // from matches(null, null). Neither the store write nor the click listener happens.
        if (entity != null) {
            val k = entity.properties["key"]
            val v = entity.properties["value"]
            // k and v are the same key and value read above, so setFlag receives exactly the
            // result that matches just gave for them.
            filtersManager.setFlag(model.isChecked, k, v)

            val clickListener = binding.state.createClickListener(binding, model, node, node.getParent(), emptyMap())
            val filterListener = View.OnClickListener { view ->
                onSwitchClick(clickListener, this, k, v, view)
            }

            setClickListenerIfPresent(model, filterListener)
        }
    }

    override fun bind(
        binding: BindingHost,
        model: View,
        parent: View?,
        node: SirenNode,
        properties: Map<*, *>?
    ) {
        bindFilterSwitch(binding, model as SwitchMaterial, parent, node, properties)
    }

    override fun bindSirenObject(
        binding: BindingHost,
        model: TextView,
        parent: View?,
        node: SirenNode,
        properties: Map<*, *>?
    ) {
        bindFilterSwitch(binding, model as SwitchMaterial, parent, node, properties)
    }

    override fun bindSwitch(
        binding: BindingHost,
        model: SwitchCompat,
        parent: View?,
        node: SirenNode,
        properties: Map<*, *>?
    ) {
        bindFilterSwitch(binding, model as SwitchMaterial, parent, node, properties)
    }

    companion object {
        private fun onSwitchClick(
            originalListener: View.OnClickListener?,
            filterBinding: FilterSwitchBinding,
            key: String?,
            value: String?,
            view: View
        ) {
            val switchView = view as SwitchMaterial
            originalListener?.onClick(view)
            // A compound button toggles its checked state before its click listener runs, so
            // isChecked here is the state after the tap.
            filterBinding.filtersManager.setFlag(
                switchView.isChecked,
                key,
                value
            )
        }
    }
}
