/*
 * Binds a Siren node to a MaterialButtonView and installs a click handler on its inner button.
 * After the base bind, the host binds each annotation of the view's elements except those whose
 * expression is "this". On click the handler first runs the listener that the host state built for
 * the node's "button" child, if there is one, and then calls init on the injected SessionStore.
 */
package app.siren.binding

import android.view.View
import app.databinding.BindingHost
import app.session.SessionStore
import app.ui.views2.MaterialButtonView
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenNode

class ButtonClickBinding(
    val filtersManager: SessionStore,
) : SirenViewBinder<View, SirenNode>() {

    override fun configureModel(
        ctx: BindingHost,
        component: Any,
        id: View?,
        sirenObj: Any,
        model: Map<*, *>?,
    ) {
        bindButton(ctx, component as MaterialButtonView, id, sirenObj as SirenNode, model)
    }

    override fun bind(
        ctx: BindingHost,
        component: View,
        id: View?,
        sirenObj: SirenNode,
        model: Map<*, *>?,
    ) {
        bindButton(ctx, component as MaterialButtonView, id, sirenObj, model)
    }

    fun bindButton(
        ctx: BindingHost,
        view: MaterialButtonView,
        id: View?,
        sirenObj: SirenNode,
        model: Map<*, *>?,
    ) {
        super.bind(ctx, view, id, sirenObj, model)

        view.viewElements?.let {
            it.allAnnotations.forEach {
                // The comparison ignores case, so "THIS" and "This" are skipped as well.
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

        // setOnClickListener replaces any listener set earlier, so the host listener is kept by
        // calling it from inside this handler rather than installing it directly.
        view.button.setOnClickListener { widgetView ->
            // Chiama il listener interno (se presente)
            innerListener?.onClick(widgetView)

            filtersManager.init()
        }
    }
}
