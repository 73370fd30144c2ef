/*
 * After the base bind, binds each annotation of the layout's view elements against the node
 * through the host. Annotations whose onlineExpression equals "this", ignoring case, are skipped.
 * A null viewElements binds nothing.
 */
package app.siren.binding

import android.view.View
import app.databinding.BindingHost
import app.siren2.BindingException
import app.ui.views2.TitleRadioGroupLayout
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenNode

class ViewElementsBinding2 : SirenViewBinder<TitleRadioGroupLayout, SirenNode>() {
    @Throws(BindingException::class)
    override fun bind(
        dataBindingContext: BindingHost,
        component: TitleRadioGroupLayout,
        view: View?,
        sirenObject: SirenNode,
        map: Map<*, *>?
    ) {
        super.bind(dataBindingContext, component, view, sirenObject, map)
        component.viewElements?.let {
            val list = it.allAnnotations
            for (annotation in list) {
                // A null onlineExpression does not match "this", so that annotation is bound.
                if (!"this".equals(annotation.onlineExpression, ignoreCase = true)) {
                    dataBindingContext.bindItem(annotation, view, sirenObject)
                }
            }
        }
    }
}
