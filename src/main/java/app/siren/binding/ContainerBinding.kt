/*
 * Binds a card layout to a Siren node by running the base binding, then binding each of the view's
 * annotations to the node. Annotations whose expression is "this", in any letter case, are left
 * out, and nothing else is set.
 */
package app.siren.binding

import android.view.View
import app.databinding.BindingHost
import app.siren2.BindingException
import app.ui.views2.ServiceCardsLayout
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenNode

class ContainerBinding : SirenViewBinder<ServiceCardsLayout, SirenNode>() {

    @Throws(BindingException::class)
    override fun bind(
        dataBindingContext: BindingHost,
        component: ServiceCardsLayout,
        htmlUI: View?,
        sirenObject: SirenNode,
        uiParameters: Map<*, *>?
    ) {
        super.bind(dataBindingContext, component, htmlUI, sirenObject, uiParameters)
        val viewElements = component.viewElements
        // With no view elements, only the base binding runs.
        viewElements?.let {
            for (annotation in it.getAllAnnotations()) {
                if (!annotation.getOnlineExpression().equals("this", true)) {
                    dataBindingContext.bindItem(annotation, htmlUI, sirenObject)
                }
            }
        }
    }
}
