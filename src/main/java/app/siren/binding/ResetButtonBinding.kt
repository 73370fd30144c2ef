/*
 * Binds a Siren node to a MaterialButtonView2 whose button resets state when clicked. bindButton
 * binds every annotation of the view's elements except those whose expression is "this". It then
 * wraps the click listener that the host state creates for the node's "button" child. On click the
 * wrapped listener runs first, then the parent's cache is invalidated, and last the injected
 * SessionStore is reset.
 */
package app.siren.binding

import android.view.View
import app.databinding.BindingHost
import app.session.SessionStore
import app.ui.views2.MaterialButtonView2
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenNode

class ResetButtonBinding(
    val filtersManager: SessionStore,
) : SirenViewBinder<View, SirenNode>() {

    override fun configureModel(
        ctx: BindingHost,
        component: Any,
        id: View?,
        sirenObj: Any,
        model: Map<*, *>?,
    ) {
        bindButton(ctx, component as MaterialButtonView2, id, sirenObj as SirenNode, model)
    }

    override fun bind(
        ctx: BindingHost,
        component: View,
        id: View?,
        sirenObj: SirenNode,
        model: Map<*, *>?,
    ) {
        bindButton(ctx, component as MaterialButtonView2, id, sirenObj, model)
    }

    fun bindButton(
        ctx: BindingHost,
        view: MaterialButtonView2,
        id: View?,
        sirenObj: SirenNode,
        model: Map<*, *>?,
    ) {
        view.viewElements?.let {
            it.allAnnotations.forEach {
                if (!it.onlineExpression.equals("this", ignoreCase = true)) {
                    ctx.bindItem(it, id, sirenObj)
                }
            }
        }

        val innerListener = ctx.state.createClickListener(
            ctx,
            view.button,
            sirenObj.getChildByName("button"),
            sirenObj,
            emptyMap(),
        )

        // This handler replaces any listener already on the button, so the host listener runs only
        // through innerListener. When createClickListener returns null, a click still invalidates
        // the cache and resets the store.
        view.button.setOnClickListener { widgetView ->
            // Chiama il listener interno (se presente)
            innerListener?.onClick(widgetView)

            // Invalida la cache e reimposta i filtri
            ctx.parent.cache.invalidate()
            filtersManager.reset()
        }
    }
}
