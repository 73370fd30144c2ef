/*
 * Shows a percentage read from the spath "progress" entity's "value" property on three bars.
 * Values 1 to 100 are split into thirds, and the raw value is always put into the content
 * description. Nodes that are not SirenEntity leave the view unchanged.
 */
package app.siren.binding

import android.view.View
import app.databinding.BindingHost
import app.siren2.BindingException
import app.ui.views2.TripleProgressView
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode

class ProgressBinding2 : SirenViewBinder<TripleProgressView, SirenNode>() {

    @Throws(BindingException::class)
    override fun bind(
        dataBindingContext: BindingHost,
        component: TripleProgressView,
        view: View?,
        sirenObject: SirenNode,
        map: Map<*, *>?
    ) {
        super.bind(dataBindingContext, component, view, sirenObject, map)
        if (sirenObject is SirenEntity) {

            // Retrieve progress from spath
            val progressVal: SirenEntity? = dataBindingContext.context.spathExecuter.evaluate(
                sirenObject,
                "progress"
            ) as SirenEntity?

            progressVal?.getProperties()?.get("value")?.let { v ->
                if (!v.isBlank()) {
                    // A non-integer value such as "12.5" gives 0, which leaves the bars unchanged.
                    val p = v.toIntOrNull() ?: 0
                    // Zero, negative or above-100 values leave all three bars as they were, e.g.
                    // "150" changes no bar.
                    if (p in 1..100) {
                        // Bars hold 33, 33 and 34 points: 20 gives 20/0/0, 50 gives 33/17/0, and
                        // 80 gives 33/33/14.
                        when {
                            p <= 33 -> {
                                component.progress1.progress = p
                                component.progress2.progress = 0
                                component.progress3.progress = 0
                            }
                            34 <= p && p < 67 -> {
                                component.progress1.progress = 33
                                component.progress2.progress = p - 33
                                component.progress3.progress = 0
                            }

                            else -> {
                                component.progress1.progress = 33
                                component.progress2.progress = 33
                                component.progress3.progress = p - 66
                            }
                        }
                    }
                }

                // Accessibility
                component.progress1.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                // Hiding each bar lets the container's description alone be read out.
                component.progress2.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                component.progress3.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                // Uses the raw string v, so a blank, non-integer or out-of-range value still gets
                // a label, e.g. "150" reads "Progresso: 150 %".
                val progressLabel = "Progresso: " + "$v %"
                component.contentDescription = progressLabel
            }
        }
    }

    companion object {
    }
}
