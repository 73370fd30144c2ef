/*
 * Paints a promo card's background after the base card binding has run. Control goes from
 * bindCardModel to bindCard and then to applyBackgroundColor, which reads "bgColor" from the
 * "container" child entity. The casts in the first two steps need a PromoCardView and a
 * SirenEntity, and either cast throws on any other type.
 */
package app.binding2

import android.graphics.Color
import android.view.View
import app.databinding.BindingHost
import app.ui.views2.PromoCardView
import com.google.android.material.card.MaterialCardView
import it.galrivex.mobile.commonassets.databinding.binding.CardBinding
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.util.StringUtils

class CardBackgroundBinding : CardBinding() {

    override fun bindCardModel(
        dataBindingContext: BindingHost,
        component: MaterialCardView,
        view: View?,
        sirenObject: SirenNode,
        data: Map<*, *>?
    ) {
        // The unchecked cast means this binder may only be registered for PromoCardView cards,
        // because a plain MaterialCardView throws here.
        bindCard(dataBindingContext, component as PromoCardView, view, sirenObject, data)

    }
    fun bindCard(dataBindingContext: BindingHost, component: PromoCardView, view: View?, sirenObject: SirenNode, data: Map<*, *>?) {
        super.bindCardModel(dataBindingContext, component, view, sirenObject, data)

        sirenObject as SirenEntity

        // A missing or non-entity container gives null properties, so applyBackgroundColor does
        // nothing and the card keeps the background from the base binding.
        val container = sirenObject.getChildByName("container") as? SirenEntity
        val containerProperties = container?.properties
        applyBackgroundColor(dataBindingContext, containerProperties, component)
    }

    fun applyBackgroundColor(dbc: BindingHost, properties: Map<String, String>?, cx: PromoCardView) {
        properties?.get("bgColor")?.let {
            // bgColor is resolved through the session, and an unresolved colour is skipped.
            val color = dbc.session.resolveColor(it)
            if (color != null) {
                cx.setCardBackgroundColor(color)
            }
        }
    }
}
