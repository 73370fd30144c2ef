/*
 * Binds a CardNumberLayout to a Siren node and wires its show/hide button so that each click
 * switches the displayed card number between the node's clearPan and maskedPan properties.
 * configureModel and bind both cast their arguments and hand off to bindCardNumber. bindCardNumber
 * runs the base binding and then installs the click listener. The toggle flag lives in the binder
 * instance, so all components bound by one instance share one toggle state.
 */
package app.binding3

import android.text.Html
import android.view.View
import androidx.core.content.ContextCompat
import app.databinding.BindingHost
import app.siren2.BindingException
import app.res.ViewIds
import app.ui.views.CardNumberLayout
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode

class CardNumberBinding: SirenViewBinder<View, SirenNode>() {
    /**
     * True means the next click shows the clear number with the clear icon. It starts true, so the
     * first click reveals clearPan.
     */
    private var showClear = true

    @Throws(BindingException::class)
    public override fun configureModel(
        dataBindingContext: BindingHost,
        component: Any,
        parentView: View?,
        dataObject: Any?,
        pageContext: Map<*, *>?
    ) {
        // These casts throw when the component is not a CardNumberLayout, or when the data is null
        // or not a SirenNode.
        bindCardNumber(
            dataBindingContext,
            component as CardNumberLayout,
            parentView,
            dataObject as SirenNode,
            pageContext
        )
    }

    @Throws(BindingException::class)
    fun bindCardNumber(
        dataBindingContext: BindingHost,
        component: CardNumberLayout,
        parentView: View?,
        dataObject: SirenNode,
        pageContext: Map<*, *>?
    ) {
        super.bind(dataBindingContext, component, parentView, dataObject, pageContext)
        // If the layout has no button, no listener is set. The lambda captures this call's node
        // and layout, so a click reads the properties bound here.
        component.showHideButton?.setOnClickListener { viewClicked ->
            toggleCardNumber(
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
        bindCardNumber(
            dataBindingContext,
            component as CardNumberLayout,
            parentView,
            dataObject,
            pageContext
        )
    }

    private fun toggleCardNumber(
        dataObject: SirenNode,
        component: CardNumberLayout,
        dataBindingContext: BindingHost,
        viewClicked: View?
    ) {
        if (showClear){
            //Show clearPan
            val cardNumber = (dataObject as? SirenEntity)?.properties?.get("clearPan")
            component.visibleCardNumber?.text = Html.fromHtml(
                cardNumber,
                Html.FROM_HTML_MODE_COMPACT
            )
            component.showHideButton?.setImageDrawable(ContextCompat.getDrawable(dataBindingContext.context, ViewIds.clearValueIcon))
        }else{
            //Show maskedPan
            val cardNumber = (dataObject as? SirenEntity)?.properties?.get("maskedPan")
            component.visibleCardNumber?.text = Html.fromHtml(
                cardNumber,
                Html.FROM_HTML_MODE_COMPACT
            )
            component.showHideButton?.setImageDrawable(ContextCompat.getDrawable(dataBindingContext.context, ViewIds.maskedValueIcon))
        }
        // The flag flips only after the view is updated, so clicks alternate: clearPan first, then
        // maskedPan, then clearPan again.
        showClear = !showClear
    }




}
