/*
 * Binds a PinInputView to a Siren node so that its show/hide button switches the PIN text between
 * the node's clearPin and maskedPin properties. configureModel and bind cast their arguments and
 * delegate to bindPin. bindPin runs the base binding before attaching the toggle listener. showPin
 * is held per binder instance, so views bound through the same instance share one toggle state.
 */
package app.binding3

import android.text.Html
import android.view.View
import androidx.core.content.ContextCompat
import app.databinding.BindingHost
import app.siren2.BindingException
import app.res.ViewIds
import app.ui.views.PinInputView
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode

class PinBinding: SirenViewBinder<View, SirenNode>() {
    /**
     * Starts true, so the first click renders clearPin with the clear icon and the second click
     * renders maskedPin.
     */
    private var showPin = true

    @Throws(BindingException::class)
    public override fun configureModel(
        dataBindingContext: BindingHost,
        component: Any,
        parentView: View?,
        dataObject: Any?,
        pageContext: Map<*, *>?
    ) {
        // Throws if the component is not a PinInputView, or if the data is null or not a
        // SirenNode.
        bindPin(
            dataBindingContext,
            component as PinInputView,
            parentView,
            dataObject as SirenNode,
            pageContext
        )
    }

    @Throws(BindingException::class)
    fun bindPin(
        dataBindingContext: BindingHost,
        component: PinInputView,
        parentView: View?,
        dataObject: SirenNode,
        pageContext: Map<*, *>?
    ) {
        super.bind(dataBindingContext, component, parentView, dataObject, pageContext)
        // The listener is attached only when the button exists. It closes over this call's node
        // and view.
        component.showHidePinButton?.setOnClickListener { viewClicked ->
            togglePinVisibility(
                dataObject,
                component,
                dataBindingContext,
                viewClicked
            )
        }
    }

    @Throws(BindingException::class)
    override fun bind(
        dataBindingContext: BindingHost,
        component: View,
        parentView: View?,
        dataObject: SirenNode,
        pageContext: Map<*, *>?
    ) {
        bindPin(
            dataBindingContext,
            component as PinInputView,
            parentView,
            dataObject,
            pageContext
        )
    }

    private fun togglePinVisibility(
        dataObject: SirenNode,
        component: PinInputView,
        dataBindingContext: BindingHost,
        viewClicked: View?
    ) {
        if (showPin){
            //Show clearPin
            val pin = (dataObject as? SirenEntity)?.properties?.get("clearPin")
            // The property is parsed as HTML in compact mode, so any markup it contains is
            // rendered rather than shown literally.
            component.pinContent?.text = Html.fromHtml(
                pin,
                Html.FROM_HTML_MODE_COMPACT
            )
            component.showHidePinButton?.setImageDrawable(ContextCompat.getDrawable(dataBindingContext.context, ViewIds.clearValueIcon))
        }else{
            //Show maskedPin
            val pin = (dataObject as? SirenEntity)?.properties?.get("maskedPin")
            component.pinContent?.text = Html.fromHtml(
                pin,
                Html.FROM_HTML_MODE_COMPACT
            )
            component.showHidePinButton?.setImageDrawable(ContextCompat.getDrawable(dataBindingContext.context, ViewIds.maskedValueIcon))
        }
        // Inverted after the view changes, so the next click takes the other branch.
        showPin = !showPin
    }
}
