/*
 * Binds a collapsible section view. Each bind collapses the expanded container and description,
 * labels the top container for expanding, and installs a click handler on it that toggles both
 * parts. The open or closed state lives only in the expanded container's visibility, which the
 * handler reads on every click. Each toggle rewrites the label through the matching describe
 * method and posts a spoken announcement. Both describe methods read the title text from the same
 * node path and differ only in the hint suffix.
 */
package app.siren.binding

import android.view.View
import app.ui.views2.AccordionView
import app.databinding.BindingHost
import it.galrivex.mobile.commonassets.AccessibilityHelper
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.AbstractSirenObjectWithProperties
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode

class AccordionBinding2() : SirenViewBinder<View, SirenNode>() {
    override fun configureModel(
        binding: BindingHost,
        model: Any,
        parent: View,
        node: Any,
        properties: Map<*, *>?
    ) {
        // Both entry points cast the model to AccordionView, so any other view type fails with a
        // ClassCastException before binding starts.
        bindAccordion(binding, model as AccordionView, parent, node as SirenNode, properties)
    }

    override fun bind(
        binding: BindingHost,
        model: View,
        parent: View?,
        node: SirenNode,
        properties: Map<*, *>?
    ) {
        bindAccordion(binding, model as AccordionView, parent, node, properties)
    }

    fun bindAccordion(
        binding: BindingHost,
        model: AccordionView,
        parent: View?,
        node: SirenNode,
        properties: Map<*, *>?
    ) {
        super.bind(binding, model, parent, node, properties)
        // Resetting to collapsed on every bind keeps a reused view from holding the open state of
        // an earlier node, and keeps the label set below in step with what is shown.
        model.accordionExpandedContainer.visibility = View.GONE
        model.accordionExpandedDescription.visibility = View.GONE

        describeExpandAction(binding, model.accordionTopContainer, node)

        model.accordionTopContainer.setOnClickListener { v ->
            val isHidden = model.accordionExpandedContainer.visibility != View.VISIBLE
            if (isHidden) {
                model.accordionExpandedContainer.visibility = View.VISIBLE
                model.accordionExpandedDescription.visibility = View.VISIBLE
                describeCollapseAction(binding, model.accordionTopContainer, node)
                AccessibilityHelper.sendAnnouncement(binding.context, "Descrizione espansa")
            } else {
                model.accordionExpandedContainer.visibility = View.GONE
                model.accordionExpandedDescription.visibility = View.GONE
                describeExpandAction(binding, model.accordionTopContainer, node)
                AccessibilityHelper.sendAnnouncement(binding.context, "Descrizione nascosta")
            }
        }
    }

    fun describeExpandAction(binding: BindingHost, view: View, node: SirenNode) {
        // The title is resolved from the bound node through the "accordionTopContainer.title"
        // path. When it, its properties or its "text" value is missing or blank, the content
        // description keeps whatever it had before. A title text "Orari" gives "Orari - " followed
        // by the expand hint.
        val title: AbstractSirenObjectWithProperties? = binding.context.spathExecuter.resolve(
            node, "accordionTopContainer.title"
        ) as SirenEntity?

        val properties = title?.properties
        if (properties != null) {
            val titleText = properties["text"]

            if (titleText != null && !titleText.isBlank()) {
                view.contentDescription = "$titleText - Seleziona per mostrare la descrizione completa"
            }
        }
    }

    fun describeCollapseAction(binding: BindingHost, view: View, node: SirenNode) {
        val title: AbstractSirenObjectWithProperties? = binding.context.spathExecuter.resolve(
            node, "accordionTopContainer.title"
        ) as SirenEntity?

        val properties = title?.properties
        if (properties != null) {
            val titleText = properties["text"]

            if (titleText != null && !titleText.isBlank()) {
                view.contentDescription = "$titleText - Seleziona per nascondere la descrizione completa"
            }
        }
    }
}
