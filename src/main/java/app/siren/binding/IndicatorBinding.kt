/*
 * Shows or hides the banner's indicator from the node's "showIndicators" property after the base
 * binding. The node must be a SirenEntity, since the cast fails otherwise.
 */
package app.siren.binding

import android.view.View
import app.databinding.BindingHost
import app.siren2.BindingException
import app.ui.views2.AutoScrollBannerView
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode

class IndicatorBinding : SirenViewBinder<AutoScrollBannerView, SirenNode>() {

    @Throws(BindingException::class)
    override fun bind(
        dataBindingContext: BindingHost,
        component: AutoScrollBannerView,
        htmlUI: View?,
        sirenObject: SirenNode,
        uiParameters: Map<*, *>?
    ) {
        super.bind(dataBindingContext, component, htmlUI, sirenObject, uiParameters)

        val entity = sirenObject as SirenEntity
        val showIndicators = entity.properties["showIndicators"]
        // Only a present value that is not "true" (ignoring case) hides the indicator: "false" or
        // "yes" hide it, while a missing property or "TRUE" shows it. If the view has no
        // indicator, both branches do nothing.
        if (showIndicators != null && !java.lang.Boolean.parseBoolean(showIndicators)) {
            // Lo indicator non viene mostrato quando la stringa non è valida o è false
            component.indicator?.visibility = View.GONE
        } else {
            // Lo mostriamo negli altri casi
            component.indicator?.let { indicatorView ->
                indicatorView.visibility = View.VISIBLE
            }
        }
    }

    companion object
}
