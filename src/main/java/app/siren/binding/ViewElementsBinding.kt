/*
 * Binds a paired card view to a Siren node. After the base binding, every annotation of the view's
 * elements is bound to the node except those whose expression is "this", in any letter case.
 */
package app.siren.binding

import android.view.View
import app.databinding.BindingHost
import app.siren2.BindingException
import app.ui.views2.ServicesCardPairView
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenNode

class ViewElementsBinding : SirenViewBinder<ServicesCardPairView, SirenNode>() {

    @Throws(BindingException::class)
    override fun bind(
        dataBindingContext: BindingHost,
        component: ServicesCardPairView,
        htmlUI: View?,
        sirenObject: SirenNode,
        uiParameters: Map<*, *>?
    ) {
        super.bind(dataBindingContext, component, htmlUI, sirenObject, uiParameters)
        val viewElements = component.viewElements
        // When the view has no elements, only the base binding takes effect.
        viewElements?.let {
            for (annotation in it.getAllAnnotations()) {
                if (!annotation.getOnlineExpression().equals("this", true)) {
                    dataBindingContext.bindItem(annotation, htmlUI, sirenObject)
                }
            }
        }
    }
}
