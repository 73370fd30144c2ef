/*
 * Binds a collapsible section view to a Siren node. After the base binding, it binds every view
 * annotation except those whose expression is "this". It then opens or closes the body from the
 * node's "accordionExpanded" property and sets the header's spoken description to match. A click
 * on the header toggles both body views, refreshes that description through the same two helpers
 * and speaks an announcement. The body container's visibility is the only open/closed state kept,
 * and the click handler reads it back each time. Any later code that changes that visibility
 * directly therefore also changes what the next click does.
 */
package app.siren.binding

import android.view.View
import app.databinding.BindingHost
import app.siren2.BindingException
import app.ui.views2.AccordionView2
import it.galrivex.mobile.commonassets.AccessibilityHelper
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode

class AccordionBinding : SirenViewBinder<AccordionView2, SirenNode>() {

    @Throws(BindingException::class)
    override fun bind(
        dataBindingContext: BindingHost,
        component: AccordionView2,
        htmlUI: View?,
        sirenObject: SirenNode,
        uiParameters: Map<*, *>?
    ) {
        super.bind(dataBindingContext, component, htmlUI, sirenObject, uiParameters)
        val viewElements = component.viewElements
        viewElements?.let {
            for (annotation in it.getAllAnnotations()) {
                // Annotations bound to "this", in any letter case, are skipped; the rest are bound
                // against the same node and view.
                if (!annotation.getOnlineExpression().equals("this", true)) {
                    dataBindingContext.bindItem(annotation, htmlUI, sirenObject)
                }
            }
        }
        // A node that is not a SirenEntity, a missing property, or any text other than "true"
        // (ignoring case) all parse to false, so the accordion starts closed.
        val entity = sirenObject as? SirenEntity
        val stateExpanded = entity?.properties?.get("accordionExpanded")
        val isExpanded = java.lang.Boolean.parseBoolean(stateExpanded)
        component.accordionExpandedContainer.visibility = if (isExpanded) View.VISIBLE else View.GONE
        component.accordionExpandedList.visibility = if (isExpanded) View.VISIBLE else View.GONE
        // Configura il contenuto accessibile del bottone in base allo stato
        if (isExpanded) {
            setExpandedAccessibilityText(dataBindingContext, component.accordionTopContainer, sirenObject)
        } else {
            setCollapsedAccessibilityText(dataBindingContext, component.accordionTopContainer, sirenObject)
        }

        // Gestione (click) per la comparsa del contenuto
        component.accordionTopContainer.setOnClickListener { view ->
            onAccordionClick(component, this, dataBindingContext, sirenObject, view)
        }
    }

    // Apre o chiude il contenuto dell'accordion al click sull'intestazione
    companion object {
       private fun onAccordionClick(
            component: AccordionView2, instance: AccordionBinding, dataBindingContext: BindingHost,
            sirenUI: SirenNode,
            view: View
        ) {
            // Anything not VISIBLE, whether GONE or INVISIBLE, counts as closed, so the click
            // opens the section.
            if (component.accordionExpandedContainer.visibility != View.VISIBLE) {
                component.accordionExpandedContainer.visibility = View.VISIBLE
                component.accordionExpandedList.visibility = View.VISIBLE
                instance.setExpandedAccessibilityText(dataBindingContext, component.accordionTopContainer, sirenUI)
                AccessibilityHelper.sendAnnouncement(dataBindingContext.context, "Richieste espanse")
            } else {
                component.accordionExpandedContainer.visibility = View.GONE
                component.accordionExpandedList.visibility = View.GONE
                instance.setCollapsedAccessibilityText(dataBindingContext, component.accordionTopContainer, sirenUI)
                AccessibilityHelper.sendAnnouncement(dataBindingContext.context, "Richieste compresse")
            }
        }
    }

    // Metodo per configurare il contenuto del bottone compresso
    private fun setCollapsedAccessibilityText(
        dataBindingContext: BindingHost,
        button: View,
        sirenUI: SirenNode
    ) {
        // The header label is looked up by path on each call, so a title changed after binding is
        // picked up on the next toggle. A missing title or blank text leaves the previous content
        // description untouched.
        val child = dataBindingContext.context.spathExecuter.resolve(sirenUI, "accordionTopContainer.title") as SirenEntity?
        val labelExpanded = child?.properties?.get("text")
        if (labelExpanded != null) {
            if (!labelExpanded.isBlank()) {
                val invisibleContentDescription = "$labelExpanded - Seleziona per mostrare la lista espansa"
                button.setContentDescription(invisibleContentDescription)
            }
        }
    }

    /**
     * Same lookup as the collapsed variant; only the hint appended after the label differs.
     */
    private fun setExpandedAccessibilityText(
        dataBindingContext: BindingHost,
        button: View,
        sirenUI: SirenNode
    ) {
        val child = dataBindingContext.context.spathExecuter.resolve(sirenUI, "accordionTopContainer.title") as SirenEntity?
        val labelExpanded = child?.properties?.get("text")
        if (labelExpanded != null) {
            if (!labelExpanded.isBlank()) {
                val invisibleContentDescription =
                    "$labelExpanded - Seleziona per nascondere la lista delle richieste"
                button.setContentDescription(invisibleContentDescription)
            }
        }
    }
}
