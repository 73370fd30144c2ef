/*
 * Paints a BadgeCardView's background from the bgColor property of the bound Siren entity.
 * configureModel and bind cast their arguments and delegate to bindBackground. That method runs
 * the base bind first and then asks the host session to turn the property value into a color.
 */
package app.siren.binding

import android.graphics.drawable.ColorDrawable
import android.view.View
import app.databinding.BindingHost
import app.ui.views2.BadgeCardView
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode

class ComponentBackgroundBinding : SirenViewBinder<View, SirenNode>() {

    override fun configureModel(
        ctx: BindingHost,
        component: Any,
        id: View?,
        sirenObj: Any,
        model: Map<*, *>?,
    ) {
        bindBackground(ctx, component as BadgeCardView, id, sirenObj as SirenNode, model)
    }

    override fun bind(
        ctx: BindingHost,
        component: View,
        id: View?,
        sirenObj: SirenNode,
        model: Map<*, *>?,
    ) {
        bindBackground(ctx, component as BadgeCardView, id, sirenObj, model)
    }

    fun bindBackground(
        ctx: BindingHost,
        view: BadgeCardView,
        id: View?,
        sirenObj: SirenNode,
        model: Map<*, *>?,
    ) {
        super.bind(ctx, view, id, sirenObj, model)

        val styleResolver = ctx.session
        val entity = sirenObj as? SirenEntity

        // The color is applied as a new ColorDrawable that replaces the view's current background;
        // a missing property or an unresolved color leaves the view untouched.
        entity?.properties?.get("bgColor")?.let { colorValue ->
            styleResolver.getColor(colorValue)?.let { color ->
                view.background = ColorDrawable(color)
            }
        }
    }
}
