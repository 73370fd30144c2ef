/*
 * Binds a phone contact row shown as a SecondaryIconLabelView. After the base binding, each
 * annotated sub-element is bound against the node. If the node's class list holds
 * "selectedConfiguration", the code finds the enclosing ContactInputView and asks it to update
 * visibility for the "phone" type.
 */
package app.binding2

import android.view.View
import app.databinding.BindingHost
import app.ui.views.ContactInputView
import app.ui.views.SecondaryIconLabelView
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode

class PhoneConfigurationBinding : SirenViewBinder<View, SirenNode>() {
    override fun bind(dataBindingContext: BindingHost, component: View, view: View?, sirenObject: SirenNode, data: Map<*, *>?) {
        bindPhoneConfiguration(dataBindingContext, component as SecondaryIconLabelView, view, sirenObject, data)
    }

    fun bindPhoneConfiguration(dataBindingContext: BindingHost, component: SecondaryIconLabelView, view: View?, sirenObject: SirenNode, data: Map<*, *>?) {
        super.bind(dataBindingContext, component, view, sirenObject, data)

        val viewElements = component.viewElements
        if (null != viewElements) {
            for (vea in viewElements.allAnnotations) {
                // elements bound to "this" are skipped
                if (!vea.onlineExpression.equals("this", true)) {
                    dataBindingContext.bindItem(vea, view, sirenObject)
                }
            }
        }

        // Non-entity nodes and entities without that exact class entry leave the contact view
        // untouched.
        if (sirenObject is SirenEntity && sirenObject.classType.contains("selectedConfiguration")) {
            // walk up the view hierarchy to the enclosing contact input view
            var current = view
            // The walk starts at the view itself and stops at the nearest ContactInputView
            // ancestor. If there is none up to the root, current becomes null and nothing is
            // updated.
            while (current != null && current !is ContactInputView) {
                current = current.parent as? View
            }
            val contactView = current
            contactView?.updateVisibilityForType("phone")
        }
    }

}
