/*
 * Binds a label row view and then sets its title padding from the entity's "size" property. Both
 * binder entry points run the base binding before applying the padding.
 */
package app.callback

import android.view.View
import app.databinding.BindingHost
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode

class LabelRowBinder : SirenViewBinder<View, SirenNode>() {
    override fun configureModel(
        binding: BindingHost,
        component: Any,
        element: View?,
        model: Any,
        context: MutableMap<*, *>?
    ) {
        // Casts the untyped component and model, then takes the same path as bind.
        bindLabelRow(binding, component as LabelRowView, element, model as SirenNode, context)
    }

    fun bindLabelRow(
        binding: BindingHost,
        component: LabelRowView,
        element: View?,
        model: SirenNode,
        context: MutableMap<*, *>?,
    ) {
        // The base binding runs first, so the padding is set on a row that has already been bound.
        super.bind(binding, component, element, model, context)
        applySizeStyle(component, model);
    }

    private fun applySizeStyle(
        component: LabelRowView,
        model: SirenNode
    ) {
        // Only SirenEntity nodes carry properties; any other node leaves the padding unchanged.
        when (model) {
            is SirenEntity -> {
                val prop = model.getProperties();
                // With no "size" key, the title gets start padding only.
                if (prop.isEmpty() || !prop.containsKey("size")) {
                    component.applyStartPadding()
                    return;
                }
                // The comparison ignores case, so "Large" and "LARGE" also take this branch. Any
                // other value, such as "small", leaves the padding as it was.
                if ("large".equals(
                        prop.get("size"),
                        true)) {
                    component.applyLargePadding()
                }
            }
        }

    }

    /**
     * The View and MutableMap parameters are routed, after a cast, to bindLabelRow.
     */
    override fun bind(
        binding: BindingHost,
        component: View,
        element: View?,
        model: SirenNode,
        context: MutableMap<*, *>?
    ) {
        bindLabelRow(binding, component as LabelRowView, element, model, context)
    }
}
