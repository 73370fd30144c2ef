/*
 * Binds a Siren node to an ItemVoucher. After the base bind, the host binds every view annotation
 * whose expression is not "this". The voucher's inner container is then painted with the color
 * that the session resolves from the bgColor of the node's "card" child.
 */
package app.siren.binding

import android.view.View
import app.databinding.BindingHost
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.ui.widget.toolbar.ItemVoucher
import android.graphics.drawable.ColorDrawable

class VoucherBackgroundBinding : SirenViewBinder<View, SirenNode>() {

    override fun configureModel(
        ctx: BindingHost,
        component: Any,
        id: View?,
        sirenObj: Any,
        model: Map<*, *>?,
    ) {
        bindVoucher(ctx, component as ItemVoucher, id, sirenObj as SirenNode, model)
    }

    override fun bind(
        ctx: BindingHost,
        component: View,
        id: View?,
        sirenObj: SirenNode,
        model: Map<*, *>?,
    ) {
        bindVoucher(ctx, component as ItemVoucher, id, sirenObj, model)
    }

    fun bindVoucher(
        ctx: BindingHost,
        view: ItemVoucher,
        id: View?,
        sirenObj: SirenNode,
        model: Map<*, *>?,
    ) {
        super.bind(ctx, view, id, sirenObj, model)

        view.viewElements?.let {
            it.allAnnotations.forEach {
                if (!it.onlineExpression.equals("this", ignoreCase = true)) {
                    ctx.bindItem(it, id, sirenObj)
                }
            }
        }

        val styleResolver = ctx.session
        // The color comes from the "card" child rather than the node itself, and it is set on
        // view.container rather than on the voucher view. A missing child, property or resolved
        // color changes nothing.
        val card = sirenObj.getChildByName("card") as? SirenEntity
        card?.properties?.get("bgColor")?.let { colorValue ->
            styleResolver.getColor(colorValue)?.let { color ->
                view.container.background = ColorDrawable(color)
            }
        }
    }
}
